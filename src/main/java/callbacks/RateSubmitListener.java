/*
 * Reads the dialog's rating bar only when Submit is tapped and picks one of two outcomes before
 * dismissing. Both outcomes take their context from the dialog.
 */
package callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import com.melvovan.fnffunkinmod.R;

/**
 * Submit of the rate dialog: 4 stars or more open the app's store page, fewer thank the player.
 * Either way the dialog closes.
 */
public final class RateSubmitListener implements View.OnClickListener {
    public final View.OnClickListener rateListener;
    public final RatingBar ratingBar;
    public final Dialog dialog;

    public RateSubmitListener(View.OnClickListener rateListener, RatingBar ratingBar, Dialog dialog) {
        this.rateListener = rateListener;
        this.ratingBar = ratingBar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Context context = dialog.getContext();
        // getRating returns a float, so 4.0 and 4.5 open the store while 3.5 shows the thanks
        // toast.
        if (ratingBar.getRating() >= 4) {
            // The market: URI names the app by its own package name, so it points at whichever
            // package is installed.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } else {
            Toast.makeText(context, R.string.rate_thanks, Toast.LENGTH_SHORT).show();
        }
        // Runs after either branch, so the dialog never stays open after Submit.
        dialog.dismiss();
    }
}
