// Stand-in for an ad service's manager, not rebuilt: it keeps what it is given and shows no ads.
package ads;

import android.app.Activity;
import android.content.Context;

import com.onesignal.k3_2;

public class AdManager {
    public Context context;
    public int backgroundColor;
    public int interval;
    public k3_2 notifier;

    public AdManager(Activity activity) {
        this.context = activity;
    }

    public void initialize() {
    }

    public void applyBackgroundColor() {
    }

    public void logEvent(String event) {
    }

    public void load() {
    }
}
