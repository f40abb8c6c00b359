// Stand-in for an ads library's navigation helper: it opens the next screen; the ads it would show between
// screens are not rebuilt.
package app.ads;

import android.app.Activity;
import android.content.Intent;

public final class NavigationHelper {
    public static final NavigationHelper INSTANCE = new NavigationHelper();

    public void openActivity(Activity activity, Class<?> activityClass) {
        activity.startActivity(new Intent(activity, activityClass));
    }
}
