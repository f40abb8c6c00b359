// Stand-in for AndroidX AppCompat's AppCompatActivity, whose AAR this Maven build cannot use: a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * getSupportActionBar and the AppCompat delegate are absent, unlike AndroidX's AppCompatActivity.
 */
public class AppCompatActivity extends Activity {
}
