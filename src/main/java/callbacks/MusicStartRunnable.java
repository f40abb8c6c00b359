/*
 * Builds the player from a raw resource and keeps it in GamePlayActivity's static backgroundMusic
 * field, where code and tests reach it without the activity instance.
 */
package callbacks;

import android.media.MediaPlayer;

import com.melvovan.fnffunkinmod.R;
import com.melvovan.fnffunkinmod.gameplay.GamePlayActivity;

/**
 * Creates the level's looping background music and starts it.
 */
public final class MusicStartRunnable implements Runnable {
    public final GamePlayActivity activity;

    public MusicStartRunnable(GamePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // MediaPlayer.create returns an already prepared player, so start() needs no prepare call;
        // the assignment overwrites any earlier reference in the static field.
        GamePlayActivity.backgroundMusic = MediaPlayer.create(activity, R.raw.background_music);
        GamePlayActivity.backgroundMusic.setLooping(true);
        GamePlayActivity.backgroundMusic.start();
    }
}
