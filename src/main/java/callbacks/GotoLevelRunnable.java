/*
 * Ends a level by saving the score and then moving to the completion screen. It holds the gameplay
 * activity, so the score is read when the runnable runs, not when it was made.
 */
package callbacks;

import android.content.Context;

import com.melvovan.fnffunkinmod.gameplay.GamePlayActivity;
import com.melvovan.fnffunkinmod.gameplay.LevelCompleteActivity;

import app.ads.NavigationHelper;

/**
 * Runs once the level's time is over: stores the score where LevelCompleteActivity reads it, then
 * opens that screen.
 */
public final class GotoLevelRunnable implements Runnable {
    public final GamePlayActivity activity;

    public GotoLevelRunnable(GamePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // commit() writes synchronously before returning, so the score is stored before the next
        // screen opens; both the file name and the key are "score".
        activity.getSharedPreferences("score", Context.MODE_PRIVATE).edit().putInt("score", activity.score).commit();
        NavigationHelper.INSTANCE.openActivity(activity, LevelCompleteActivity.class);
    }
}
