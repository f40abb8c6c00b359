/*
 * Shows the end-of-level screen: it plays a one-shot completion sound, displays the value stored
 * under "score" in the "score" preferences, and sets up an AdManager and a promotion banner. Its
 * buttons open the main menu, restart GamePlayActivity with the saved progress reset, open
 * MoreAppsActivity, or show the rate dialog. onDestroy stops the Volley queue and releases the
 * sound that onCreate created.
 */
package com.melvovan.fnffunkinmod.gameplay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.melvovan.fnffunkinmod.R;
import com.melvovan.fnffunkinmod.menu.MainMenuActivity;
import com.melvovan.fnffunkinmod.menu.MoreAppsActivity;
import com.melvovan.fnffunkinmod.p.BannerPromote;
import com.onesignal.k3_2;

import app.ads.NavigationHelper;

import banner.BannerListener;

import callbacks.RateSubmitListener;

import ads.AdManager;

public class LevelCompleteActivity extends Activity {

    public int score =0;
    public MediaPlayer levelCompleteSound;
    public SharedPreferences.Editor editor;

    public ImageView menuButton;
    public ImageView replayButton;
    public ImageView moreAppsButton;
    public ImageView rateButton;
    public AdManager adManager;
    public RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lc_);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The request queue is created here and stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        menuButton = findViewById(R.id.menu);
        replayButton = findViewById(R.id.reply);
        rateButton = findViewById(R.id.ratee);
        moreAppsButton = findViewById(R.id.moreapps);
        BannerPromote bannerPromote = findViewById(R.id.banner_view);
        bannerPromote.setOnBannerListener(new BannerListener());

        adManager = new AdManager(this);
        adManager.initialize();
        // Colour setup is best-effort: any failure is swallowed and the rest of the ad setup still
        // runs.
        try {
            adManager.backgroundColor = adManager.context.getResources().getColor(R.color.my_color);
            adManager.applyBackgroundColor();
        } catch (Exception e) {
        }
        adManager.interval = 5;
        adManager.logEvent("Open");

        adManager.load();
        adManager.notifier = new k3_2();
        // This is the same "timer" file that GamePlayActivity reads its progress from on resume.
        editor = getSharedPreferences("timer", MODE_PRIVATE).edit();
        // Shows 0 when no score has been stored.
        score = getSharedPreferences("score", MODE_PRIVATE).getInt("score", 0);
        ((TextView) findViewById(R.id.tvScore)).setText(String.valueOf(score));
        // Played once without looping, and released in onDestroy.
        levelCompleteSound = MediaPlayer.create(this, R.raw.level_finish_completed);
        levelCompleteSound.setLooping(false);
        levelCompleteSound.start();


        menuButton.setOnClickListener(v -> {
            NavigationHelper.INSTANCE.openActivity(LevelCompleteActivity.this,MainMenuActivity.class);
        });
        replayButton.setOnClickListener(v -> {
            NavigationHelper.INSTANCE.openActivity(LevelCompleteActivity.this,GamePlayActivity.class);
            // Resetting "time" to 0 makes the next GamePlayActivity.onResume start progress at 0
            // and schedule the full 91000 ms; commit writes synchronously, so the value is stored
            // before this handler returns.
            editor.putInt("time", 0);
            editor.commit();
        });
        moreAppsButton.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), MoreAppsActivity.class));
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog1 = new Dialog(LevelCompleteActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Same rules as the game screen's dialog: it cannot be cancelled, only Later, the
                // close icon or submit act on it, and this on the submit line is the anonymous
                // listener.
                dialog1.setCancelable(false);
                dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog1.setContentView(R.layout.rateusdialog);
                AppCompatButton submitButton = dialog1.findViewById(R.id.submit);
                RatingBar ratingBar = dialog1.findViewById(R.id.ratingbar);
                TextView tvLater = dialog1.findViewById(R.id.tvLater);
                AppCompatImageView ivClose = dialog1.findViewById(R.id.ivClose);
                tvLater.setOnClickListener(new LaterDismissListener(dialog1));
                ivClose.setOnClickListener(new CloseDismissListener(dialog1));
                submitButton.setOnClickListener(new RateSubmitListener(this, ratingBar, dialog1));
                dialog1.show();
            }
        });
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
        // The queue and the sound were both created unconditionally in onCreate, so neither is
        // null here.
        requestQueue.stop();
        levelCompleteSound.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so this screen can only be left through its buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
