// Stand-in for the cross-promotion screen, whose listing comes from a promotion service that is not rebuilt:
// a plain activity.
package com.melvovan.fnffunkinmod.menu;

import android.app.Activity;

public class MoreAppsActivity extends Activity {
}
