// Stand-in for an SDK's start-up call, not rebuilt: it does nothing.
package startup;

import android.app.Activity;

public final class StartupHelper {
    public static void initialize(Activity activity) {
    }
}
