/*
 * Runs a timed level in which four direction buttons each raise the score by one on click, and the
 * touch listener swaps the character animation, plays a move sound and highlights the pressed
 * button. A ProgressWorker thread calls doUnitOfWork about every 910 ms, which raises progress and
 * posts a ProgressTickRunnable to a main-thread handler, while onResume separately schedules a
 * GotoLevelRunnable to fire after remainingTime ms. onPause and onResume bracket that timing:
 * pause stores progress in the "timer" preferences and the remaining time in savedDelay, cancels
 * the pending task and sets both paused flags, and resume reloads progress, reschedules the task
 * and wakes the worker. Background music is held in a static field shared by every instance.
 */
package com.melvovan.fnffunkinmod.gameplay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.rebound.SpringSystem;
import com.melvovan.fnffunkinmod.R;
import com.melvovan.fnffunkinmod.menu.MainMenuActivity;

import app.ads.NavigationHelper;

import floating.FloatingDecorView;

import startup.StartupHelper;

import bindings.GamePlayBinding;

import callbacks.GotoLevelRunnable;
import callbacks.MusicStartRunnable;
import callbacks.ProgressTickRunnable;
import callbacks.RateSubmitListener;

public class GamePlayActivity extends AppCompatActivity implements View.OnTouchListener {

    public ProgressBar progressBar;
    public ProgressWorker progressWorker;
    /**
     * Raised by one per direction-button click through incrementScore.
     */
    public int score = 0;
    /**
     * Ticks completed, from 0 up to 100; the worker thread changes it through doUnitOfWork, and
     * every resume reloads it from the "timer" preferences.
     */
    public int progress = 0;
    /**
     * 91000 is 100 ticks of 910 ms, the full level length when progress starts at 0.
     */
    public int remainingTime = 91000;
    public TextView scoreText;
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper; doUnitOfWork posts through it to move from the worker thread back onto the UI
     * thread.
     */
    public Handler workerHandler = new Handler();
    /**
     * Holds the pending GotoLevelRunnable; onPause removes gotoLevelTask from it so the task
     * cannot fire while paused.
     */
    public Handler gotoLevelHandler = new Handler();
    public GotoLevelRunnable gotoLevelTask;
    public Handler pauseHandler = new Handler();
    /**
     * Set to this in onCreate; onTouch uses it as the context for MediaPlayer.create.
     */
    public GamePlayActivity activity;
    /**
     * Holds at most one player at a time, because onTouch releases the previous one before
     * creating the next.
     */
    public MediaPlayer moveSound;
    /**
     * Static, so it outlives a single activity instance; when it is still null on resume,
     * MusicStartRunnable is posted to start it.
     */
    public static MediaPlayer backgroundMusic;

    public ImageView menuButton;
    public ImageView rateButton;
    /**
     * Playback position captured in onPause and sought back to in onResume.
     */
    public int savedPosition = 0;
    /**
     * Activity-level flag that ends the worker's inner tick loop; it is separate from
     * ProgressWorker.paused, though onPause and onResume set both together.
     */
    public volatile boolean paused = false;
    /**
     * Copy of remainingTime taken in onPause; it stays 0 until the first pause, and onResume uses
     * that 0 to choose how to compute the delay.
     */
    public int savedDelay;

    public GamePlayBinding binding;
    public SharedPreferences mPrefs;
    public SharedPreferences.Editor editor;

    // Advances the level progress about once a second until it reaches 100 or the activity pauses.
    public final class ProgressWorker implements Runnable {
        /**
         * While true, the outer loop only sleeps in 100 ms steps; the interrupt that onResume
         * sends ends such a sleep early.
         */
        public volatile boolean paused = false;
        // onDestroy clears it, which ends the outer loop and the thread.
        public volatile Thread thread;

        @Override
        public void run() {
            while (thread != null) {
                if (paused) {
                    try {
                        Thread.sleep(100);
                        continue;
                    } catch (InterruptedException e) {
                        // An interrupt just restarts the loop, which then rechecks the flags.
                        continue;
                    }
                } else {
                    // The inner loop rechecks progress and the activity's paused flag before each
                    // tick, so a pause that arrives mid-sleep takes effect when the sleep ends,
                    // without another tick.
                    GamePlayActivity activity = GamePlayActivity.this;
                    while (activity.progress < 100 && !activity.paused) {
                        activity.doUnitOfWork();
                        try {
                            // At 910 ms per tick, 100 ticks take 91000 ms, which matches the
                            // starting remainingTime.
                            Thread.sleep(910);

                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the worker thread and is synchronized on the activity, the same lock that onPause
     * and onResume hold, so a tick cannot interleave with their reads and writes of progress and
     * remainingTime.
     */
    public synchronized void doUnitOfWork() {

        progress++;
        // Counts down the 910 ms that a tick sleeps. After 30 ticks it is 63700, which onPause
        // saves as the delay to use on resume.
        remainingTime -= 910;
        Log.d("TAG", "doUnitOfWork: "+progress);
        // The per-tick follow-up runs on the main thread through workerHandler rather than on this
        // worker thread.
        workerHandler.post(new ProgressTickRunnable(this));

    }

    // Looks up every view the layout must contain and throws if one of them is missing.
    private static GamePlayBinding bindViews(View rootView) {
        // Holds the id currently being checked, so after a break the exception names the first
        // view that was missing.
        int missingId;
        missing:
        {
            missingId = R.id.buttonDown;
            ImageButton buttonDown = ViewBindings.findChildViewById(rootView, missingId);
            if (buttonDown == null) break missing;
            missingId = R.id.buttonLeft;
            ImageButton buttonLeft = ViewBindings.findChildViewById(rootView, missingId);
            if (buttonLeft == null) break missing;
            missingId = R.id.buttonRight;
            ImageButton buttonRight = ViewBindings.findChildViewById(rootView, missingId);
            if (buttonRight == null) break missing;
            missingId = R.id.buttonUp;
            ImageButton buttonUp = ViewBindings.findChildViewById(rootView, missingId);
            if (buttonUp == null) break missing;
            missingId = R.id.constraintLayout;
            if (ViewBindings.findChildViewById(rootView, missingId) == null) break missing;
            missingId = R.id.constraintLayout2;
            if (ViewBindings.findChildViewById(rootView, missingId) == null) break missing;
            missingId = R.id.constraintLayout3;
            if (ViewBindings.findChildViewById(rootView, missingId) == null) break missing;
            missingId = R.id.imageCharacter;
            LottieAnimationView imageCharacter = ViewBindings.findChildViewById(rootView, missingId);
            if (imageCharacter == null) break missing;
            missingId = R.id.imageView;
            if (ViewBindings.findChildViewById(rootView, missingId) == null) break missing;
            missingId = R.id.linearLayout2;
            if (ViewBindings.findChildViewById(rootView, missingId) == null) break missing;
            missingId = R.id.linearLayout4;
            if (ViewBindings.findChildViewById(rootView, missingId) == null) break missing;
            missingId = R.id.linearLayout7;
            if (ViewBindings.findChildViewById(rootView, missingId) == null) break missing;
            missingId = R.id.linearLayout8;
            if (ViewBindings.findChildViewById(rootView, missingId) == null) break missing;
            missingId = R.id.lottieAnimationView;
            if (ViewBindings.findChildViewById(rootView, missingId) == null) break missing;
            missingId = R.id.menu;
            if (ViewBindings.findChildViewById(rootView, missingId) == null) break missing;
            missingId = R.id.rate;
            if (ViewBindings.findChildViewById(rootView, missingId) == null) break missing;
            missingId = R.id.seekbar;
            if (ViewBindings.findChildViewById(rootView, missingId) == null) break missing;
            missingId = R.id.textViewScore;
            if (ViewBindings.findChildViewById(rootView, missingId) == null) break missing;
            missingId = R.id.tvScore1;
            if (ViewBindings.findChildViewById(rootView, missingId) == null) break missing;
            // Only the four buttons and the character view are kept; the other ids are only
            // checked for presence, and onCreate fetches some of them again with findViewById.
            return new GamePlayBinding((ConstraintLayout) rootView, buttonDown, buttonLeft, buttonRight, buttonUp,
                    imageCharacter);
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Immersive sticky mode hides the status and navigation bars, and they hide again after a
        // swipe brings them back.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflated without a parent so that bindViews can check it before it becomes the content
        // view; a missing view makes onCreate throw here.
        View currentView = getLayoutInflater().inflate(R.layout.activity_game_play, null, false);
        binding = bindViews(currentView);
        setContentView(currentView);

        // onPause writes the saved progress to this same "timer" file and onResume reads it back.
        mPrefs = getSharedPreferences("timer", MODE_PRIVATE);
        editor = mPrefs.edit();

        activity = this;

        // Adds the floating decor overlay to the content view unless it is already there.
        ViewGroup contentView = findViewById(android.R.id.content);
        View floatingDecor = contentView.findViewById(R.id.floating_decor);
        if (!(floatingDecor instanceof FloatingDecorView)) {
            View decorView = new FloatingDecorView(this);
            decorView.setId(R.id.floating_decor);
            contentView.addView(decorView);
        }

        SpringSystem.create();
        menuButton = findViewById(R.id.menu);
        rateButton = findViewById(R.id.rate);
        progressBar = findViewById(R.id.seekbar);

        progressBar.setProgress(0);
        scoreText = findViewById(R.id.tvScore1);


        Animation scaleUp = AnimationUtils.loadAnimation(this, R.anim.scale_up);
        Animation scaleDown = AnimationUtils.loadAnimation(this, R.anim.scale_down);

        Animation scaleUp1 = AnimationUtils.loadAnimation(this, R.anim.scale_up2);
        Animation scaleDown1 = AnimationUtils.loadAnimation(this, R.anim.scale_down2);

        StartupHelper.initialize(GamePlayActivity.this);
        StartupHelper.initialize(GamePlayActivity.this);

        binding.buttonRight.setOnTouchListener(this);
        binding.buttonLeft.setOnTouchListener(this);
        binding.buttonUp.setOnTouchListener(this);
        binding.buttonDown.setOnTouchListener(this);

        menuButton.setOnClickListener(v -> {
            NavigationHelper.INSTANCE.openActivity(GamePlayActivity.this, MainMenuActivity.class);
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rate dialog uses a full-screen theme with a transparent window background,
                // so only the rateusdialog layout shows.
                Dialog dialog1 = new Dialog(GamePlayActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so the back key and outside taps leave it open; only Later, the
                // close icon or the submit handler can act on it.
                dialog1.setCancelable(false);
                dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog1.setContentView(R.layout.rateusdialog);
                AppCompatButton submitButton = dialog1.findViewById(R.id.submit);
                RatingBar ratingBar = dialog1.findViewById(R.id.ratingbar);
                TextView tvLater = dialog1.findViewById(R.id.tvLater);
                AppCompatImageView ivClose = dialog1.findViewById(R.id.ivClose);
                tvLater.setOnClickListener(new LaterDismissListener(dialog1));
                ivClose.setOnClickListener(new CloseDismissListener(dialog1));
                // Here this is the anonymous click listener, not the activity.
                submitButton.setOnClickListener(new RateSubmitListener(this, ratingBar, dialog1));
                dialog1.show();
            }
        });

        binding.buttonRight.setOnClickListener(v -> {
            // incrementScore already stores the new score, so this assignment writes the same
            // number again.
            score = incrementScore(GamePlayActivity.this);
        });


        binding.buttonLeft.setOnClickListener(v -> {
            score = incrementScore(GamePlayActivity.this);
        });

        binding.buttonUp.setOnClickListener(v -> {
            score = incrementScore(GamePlayActivity.this);
        });

        binding.buttonDown.setOnClickListener(v -> {
            score = incrementScore(GamePlayActivity.this);
        });

        playIdleAnimation();

        // Started once per onCreate. onPause and onResume only toggle its flags; onDestroy stops the
        // thread.
        this.progressWorker = new ProgressWorker();
        this.progressWorker.paused = false;
        Thread thread = new Thread(this.progressWorker);
        this.progressWorker.thread = thread;
        thread.start();
    }

    /**
     * Runs on the main thread from a click and updates the score text there; for example, score 4
     * becomes 5 and the text shows "5".
     */
    public static int incrementScore(GamePlayActivity activity) {
        Log.e("TAG", "1: " + 1);
        Log.e("TAG", "2: " + activity.score);
        int newScore = 1 + activity.score;
        Log.e("TAG", "3: " + newScore);
        activity.score = newScore;
        Log.e("TAG", "4: " + activity.score);
        activity.scoreText.setText(String.valueOf(activity.score));
        return newScore;
    }

    public void playIdleAnimation() {
        binding.imageCharacter.setAnimation(R.raw.bird_idle);
        binding.imageCharacter.playAnimation();
    }

    public static final class LaterDismissListener implements View.OnClickListener {
        public final Dialog dialog;

        public LaterDismissListener(Dialog dialog2) {
            this.dialog = dialog2;
        }

        @Override
        public final void onClick(View it) {
            this.dialog.dismiss();
        }
    }

    public static final class CloseDismissListener implements View.OnClickListener {
        public final Dialog dialog;

        public CloseDismissListener(Dialog dialog2) {
            this.dialog = dialog2;
        }

        @Override
        public final void onClick(View it) {
            this.dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With thread null, the worker's outer loop exits after its current step and the thread
        // ends.
        progressWorker.thread = null;
        if (moveSound != null) {
            moveSound.release();
        }
        // The static player is stopped and released only while it is playing.
        if (backgroundMusic != null && backgroundMusic.isPlaying()) {
            backgroundMusic.stop();
            backgroundMusic.release();
        }
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
        this.pauseHandler.removeCallbacks(null);
        if (backgroundMusic != null) {
            backgroundMusic.pause();
            // The position is read after pausing, so onResume restarts the music at the point
            // where it stopped.
            this.savedPosition = backgroundMusic.getCurrentPosition();
        }
        this.progressWorker.paused = true;
        // Saves the tick count, for example 30, under "time", so a later resume, even in a new
        // instance, continues from it.
        editor.putInt("time",this.progress);
        editor.commit();
        editor.apply();
        paused = true;
        // Keeps what is left of the level, for example 63700 ms after 30 ticks, for the next
        // onResume.
        savedDelay = remainingTime;
        gotoLevelHandler.removeCallbacks(gotoLevelTask);
    }

    @Override
    public synchronized void onResume() {
        super.onResume();
        // A non-null player was paused by onPause and restarts at savedPosition; a null one is
        // started shortly afterwards on the main looper by MusicStartRunnable.
        if (backgroundMusic != null) {
            backgroundMusic.seekTo(this.savedPosition);
            backgroundMusic.start();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new MusicStartRunnable(this), 1);
        }
        progressWorker.paused = false;
        Thread thread = progressWorker.thread;
        if (thread != null) {
            // Interrupting ends the worker's current sleep, so it sees the cleared flag at once
            // instead of waiting out up to 100 or 910 ms.
            thread.interrupt();
        }


        paused = false;
        // Progress comes back from preferences: 0 on a first run or after LevelCompleteActivity's
        // replay button resets "time".
        progress = this.mPrefs.getInt("time",0);

        // savedDelay is 0 before the first pause, so the first resume gives the progress still to
        // come 910 ms a tick: the full 91000 ms from 0.
        if (savedDelay !=0){
            remainingTime = savedDelay;
        } else {
            remainingTime = (100 - progress) * 910;
        }
        Log.d("TAG", "gotoLevel: "+remainingTime);
        // The level-end task is posted to fire after remainingTime ms, for example 63700 ms after
        // a pause at 30 ticks, and onPause cancels it.
        gotoLevelTask = new GotoLevelRunnable(this);
        gotoLevelHandler.postDelayed(gotoLevelTask,remainingTime);

        if (savedDelay !=0){
            remainingTime = savedDelay;
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Maps the touched button to its animation, sound and image set; any view other than
        // right, left or up gets the down assets.
        int animationRes, soundRes, backgroundRes;
        if (v.getId() == R.id.buttonRight) {
            animationRes = R.raw.bird_right;
            soundRes = R.raw.b_right;
            backgroundRes = R.drawable.fall_right;
        } else if (v.getId() == R.id.buttonLeft) {
            animationRes = R.raw.bird_left;
            soundRes = R.raw.b_left;
            backgroundRes = R.drawable.fall_left;
        } else if (v.getId() == R.id.buttonUp) {
            animationRes = R.raw.bird_up;
            soundRes = R.raw.b_up;
            backgroundRes = R.drawable.fall_up;
        } else {
            animationRes = R.raw.bird_down;
            soundRes = R.raw.b_down;
            backgroundRes = R.drawable.fall_down;
        }
        // On press, the character plays the direction's animation and a fresh player plays the
        // direction's sound.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            binding.imageCharacter.setAnimation(animationRes);
            binding.imageCharacter.playAnimation();
            if(moveSound!=null){
                moveSound.release();
                moveSound =null;
            }
            // A failure to create or start the sound is only logged, so the animation and the
            // button images still change.
            try {
                moveSound = MediaPlayer.create(activity, soundRes);
                moveSound.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // backgroundRes only decides which button shows its clicked image; the other three are
            // reset to their normal images.
            if (backgroundRes == R.drawable.fall_right) {
                binding.buttonRight.setImageResource(R.drawable.right_clicked);
                binding.buttonLeft.setImageResource(R.drawable.fall_left);
                binding.buttonUp.setImageResource(R.drawable.fall_up);
                binding.buttonDown.setImageResource(R.drawable.fall_down);
            } else if (backgroundRes == R.drawable.fall_left) {
                binding.buttonRight.setImageResource(R.drawable.fall_right);
                binding.buttonLeft.setImageResource(R.drawable.left_clicked);
                binding.buttonUp.setImageResource(R.drawable.fall_up);
                binding.buttonDown.setImageResource(R.drawable.fall_down);
            } else if (backgroundRes == R.drawable.fall_up) {
                binding.buttonRight.setImageResource(R.drawable.fall_right);
                binding.buttonLeft.setImageResource(R.drawable.fall_left);
                binding.buttonUp.setImageResource(R.drawable.up_clicked);
                binding.buttonDown.setImageResource(R.drawable.fall_down);
            } else {
                binding.buttonRight.setImageResource(R.drawable.fall_right);
                binding.buttonLeft.setImageResource(R.drawable.fall_left);
                binding.buttonUp.setImageResource(R.drawable.fall_up);
                binding.buttonDown.setImageResource(R.drawable.down_clicked);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            playIdleAnimation();
            binding.buttonRight.setImageResource(R.drawable.fall_right);
            binding.buttonLeft.setImageResource(R.drawable.fall_left);
            binding.buttonUp.setImageResource(R.drawable.fall_up);
            binding.buttonDown.setImageResource(R.drawable.fall_down);
        }
        // Returning false lets the button handle the event as well, which is what delivers the
        // click that runs incrementScore.
        return false;
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it does not close the level.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
