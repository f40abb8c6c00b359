/*
 * Robolectric tests drive GamePlayActivity through an ActivityController and check each part of a
 * level: ticking progress, looping music, scoring and touch feedback on the arrows, the timed end
 * that saves the score and opens LevelCompleteActivity, pause and resume of the time left, the
 * worker thread stopping on destroy, and the menu and rate buttons. The main looper runs on a
 * paused clock, so delayed runnables fire only when a test calls idleFor. The worker thread runs
 * in real time, so a test must sleep before it can see the worker's ticks. Every test calls
 * start() first, because tearDown reads activity.
 */
package com.melvovan.fnffunkinmod.gameplay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melvovan.fnffunkinmod.R;
import com.melvovan.fnffunkinmod.menu.MainMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Runs each test on Robolectric's Android framework, so activities, preferences and media players
 * work on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayActivityTest {
    private ActivityController<GamePlayActivity> controller;
    private GamePlayActivity activity;

    @Before
    public void setUp() {
        // Gives every data source a 60 000 ms duration with no preparation delay, so the players
        // the activity creates are ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Clears the static player, so a test never sees a player made by an earlier test.
        GamePlayActivity.backgroundMusic = null;
    }

    private void start() {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // level is running when this returns.
        controller = Robolectric.buildActivity(GamePlayActivity.class).setup();
        activity = controller.get();
    }

    // Pausing parks the worker thread; a test that destroys the activity has already paused it.
    @After
    public void tearDown() {
        if (!activity.isDestroyed()) {
            controller.pause();
        }
    }

    private String nextStartedClass() {
        // Each call removes the oldest recorded start intent, so two calls in a row report two
        // different starts; null means nothing has started yet.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void levelTicksPlaysMusicAndScoresEachArrowTap() throws InterruptedException {
        start();
        // The real-time sleep lets the worker do some work; idleFor then runs on the main looper
        // the runnables it posted.
        Thread.sleep(1500);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(activity.progressBar.getProgress() > 0);
        assertTrue(GamePlayActivity.backgroundMusic.isPlaying());
        assertTrue(GamePlayActivity.backgroundMusic.isLooping());
        // Each arrow tap adds one point, so four taps in any order make "4".
        for (int id : new int[] {R.id.buttonRight, R.id.buttonLeft, R.id.buttonUp, R.id.buttonDown}) {
            activity.findViewById(id).performClick();
        }
        assertEquals("4", ((TextView) activity.findViewById(R.id.tvScore1)).getText().toString());
    }

    @Test
    public void arrowPressShowsItsFeedbackAndReleaseRestoresIdle() {
        start();
        ImageButton right = activity.binding.buttonRight;

        // The arguments are downTime, eventTime, action, x, y and metaState; pressing Right must
        // switch the character to bird_right, play the move sound and show right_clicked.
        right.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(R.raw.bird_right, activity.binding.imageCharacter.getAnimationResId());
        assertTrue(activity.binding.imageCharacter.isAnimating());
        assertTrue(activity.moveSound.isPlaying());
        // getCreatedFromResId tells which resource the button's current drawable was loaded from.
        assertEquals(R.drawable.right_clicked, shadowOf(right.getDrawable()).getCreatedFromResId());

        // Releasing must bring back the idle animation and reset all four arrows to their fall_
        // images, not only the pressed one.
        right.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(R.raw.bird_idle, activity.binding.imageCharacter.getAnimationResId());
        assertTrue(activity.binding.imageCharacter.isAnimating());
        ImageButton[] buttons = {right, activity.binding.buttonLeft, activity.binding.buttonUp, activity.binding.buttonDown};
        int[] unpressed = {R.drawable.fall_right, R.drawable.fall_left, R.drawable.fall_up, R.drawable.fall_down};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(unpressed[i], shadowOf(buttons[i].getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void levelEndStoresTheScoreAndOpensLevelComplete() {
        start();
        // One tap, so the saved score must be 1.
        activity.findViewById(R.id.buttonUp).performClick();

        // Together the two idles bracket the level's end: nothing has started by 89 s after setup,
        // and LevelCompleteActivity has started by 91 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(89));
        assertNull(nextStartedClass());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LevelCompleteActivity.class.getName(), nextStartedClass());
        assertEquals(1, activity.getSharedPreferences("score", Context.MODE_PRIVATE).getInt("score", 0));
    }

    @Test
    public void pauseKeepsProgressAndTimeLeftAndResumeReschedulesTheEnd() {
        SharedPreferences timer = RuntimeEnvironment.getApplication().getSharedPreferences("timer", Context.MODE_PRIVATE);
        // Seeds the saved progress, so the activity starts the level from 40 instead of 0.
        timer.edit().putInt("time", 40).commit();
        start();
        // At least, not exactly, 40, because the worker may already have ticked past the seeded
        // value.
        assertTrue(activity.progress >= 40);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Setting the time left directly gives pause a known bound, so the saved delay must come
        // out at 30 000 ms or less.
        activity.remainingTime = 30_000;

        controller.pause();
        // Pausing writes the current progress back under "timer"/"time", where a later launch
        // reads it.
        assertEquals(activity.progress, timer.getInt("time", -1));
        int savedDelay = activity.savedDelay;
        assertTrue(savedDelay <= 30_000 && activity.savedPosition > 0);
        // Rewinding the player means the position checked after resume can only have come from
        // savedPosition.
        GamePlayActivity.backgroundMusic.seekTo(0);

        controller.resume();
        assertEquals(activity.savedPosition, GamePlayActivity.backgroundMusic.getCurrentPosition());
        assertTrue(GamePlayActivity.backgroundMusic.isPlaying());
        // The end must fire exactly savedDelay ms after resume: nothing starts 1 ms early, and
        // LevelCompleteActivity starts at the full delay.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(savedDelay - 1));
        assertNull(nextStartedClass());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(LevelCompleteActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void freshLaunchEndsTheLevelWhenTheRestoredProgressDoes() {
        // Stores a progress of 40 before launch, as an earlier session's pause would.
        RuntimeEnvironment.getApplication().getSharedPreferences("timer", Context.MODE_PRIVATE).edit().putInt("time", 40).commit();
        start();
        // setup() moves the clock on a few frames past the resume that schedules the end.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(60 * 910 - 100));
        assertNull(nextStartedClass());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LevelCompleteActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void destroyEndsTheWorkerThread() throws InterruptedException {
        start();
        // The thread is read before destroy, so the test can still join it once the activity is
        // gone.
        Thread worker = activity.progressWorker.thread;
        controller.pause().stop().destroy();
        // The timeout makes a worker that never ends fail the assertion instead of hanging the
        // test run.
        worker.join(2000);
        assertFalse(worker.isAlive());
    }

    @Test
    public void menuOpensMainMenuAndBackIsConsumed() {
        start();
        activity.findViewById(R.id.menu).performClick();
        assertEquals(MainMenuActivity.class.getName(), nextStartedClass());
        // true means the activity handled Back itself, so the default back handling does not run.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void rateDialogLaterDismissesAndFiveStarsOpenTheStore() {
        start();
        activity.findViewById(R.id.rate).performClick();
        // getLatestDialog returns the dialog shown most recently, here the one the rate button
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvLater).performClick();
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.rate).performClick();
        // Fetched afresh after the second tap, so the rating and Submit act on the dialog now
        // showing.
        dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(5);
        // Five stars is 4 or more, so Submit must start the store's view intent and close the
        // dialog.
        dialog.findViewById(R.id.submit).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The package name in the URI is the app's own, as built into the store address.
        assertEquals("market://details?id=com.melvovan.fnffunkinmod", store.getDataString());
        assertFalse(dialog.isShowing());
    }
}
