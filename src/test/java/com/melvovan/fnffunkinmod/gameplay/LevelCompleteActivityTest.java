/*
 * Robolectric tests for the level complete screen, each starting from a stored score of 7. They
 * check that the score is shown and the sound plays once, that each button opens its screen, that
 * the replay button resets the saved progress, that Back is consumed, and both exits from the rate
 * dialog. setUp builds a fully resumed activity before every test, so each test begins on a
 * visible screen.
 */
package com.melvovan.fnffunkinmod.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melvovan.fnffunkinmod.R;
import com.melvovan.fnffunkinmod.menu.MainMenuActivity;
import com.melvovan.fnffunkinmod.menu.MoreAppsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the tests on Robolectric's Android framework, so the activity, its preferences and its
 * sound run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelCompleteActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private LevelCompleteActivity activity;

    @Before
    public void setUp() {
        // Every data source gets a 60 000 ms duration and no preparation delay, so the completion
        // sound is ready to play at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Written before the activity is built, because the screen reads the score when it is
        // created.
        context.getSharedPreferences("score", Context.MODE_PRIVATE).edit().putInt("score", 7).commit();
        activity = Robolectric.buildActivity(LevelCompleteActivity.class).setup().get();
    }

    private String clickAndGetStartedClass(int id) {
        activity.findViewById(id).performClick();
        // Removes the oldest recorded start intent; if the click started nothing, getComponent is
        // called on null and the test fails with a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheStoredScoreAndPlaysTheCompletionSoundOnce() {
        assertEquals("7", ((TextView) activity.findViewById(R.id.tvScore)).getText().toString());
        // The sound must be playing right after setup and must not loop, so it plays once.
        assertTrue(activity.levelCompleteSound.isPlaying());
        assertFalse(activity.levelCompleteSound.isLooping());
    }

    @Test
    public void buttonsOpenTheirScreensReplayResetsProgressAndBackIsConsumed() {
        // Seeds a progress of 40, so the reset to 0 by the replay button can be seen.
        context.getSharedPreferences("timer", Context.MODE_PRIVATE).edit().putInt("time", 40).commit();
        // The button with id reply must open GamePlayActivity and set the stored "time" back to 0,
        // so the next level starts from the beginning.
        assertEquals(GamePlayActivity.class.getName(), clickAndGetStartedClass(R.id.reply));
        assertEquals(0, context.getSharedPreferences("timer", Context.MODE_PRIVATE).getInt("time", -1));
        // The clicks share one queue of start intents, and each call takes the next one, so the
        // three checks stay in click order.
        assertEquals(MainMenuActivity.class.getName(), clickAndGetStartedClass(R.id.menu));
        assertEquals(MoreAppsActivity.class.getName(), clickAndGetStartedClass(R.id.moreapps));
        // true means the activity handled Back itself, so the default handling does not run.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void rateDialogCloseDismissesAndTwoStarsThankWithoutTheStore() {
        // The rate button on this screen has id ratee, not rate as in the gameplay screen.
        activity.findViewById(R.id.ratee).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The close icon must only dismiss the dialog, with no toast and no start.
        dialog.findViewById(R.id.ivClose).performClick();
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.ratee).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(2);
        // Two stars is below 4, so Submit must show the rate_thanks toast, open nothing and close
        // the dialog.
        dialog.findViewById(R.id.submit).performClick();

        assertEquals(context.getString(R.string.rate_thanks), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(dialog.isShowing());
    }
}
