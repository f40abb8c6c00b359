/*
 * Holds only the activity; the bar shows whatever activity.progress holds when this runs on the
 * main thread, not its value when posted.
 */
package callbacks;

import com.melvovan.fnffunkinmod.gameplay.GamePlayActivity;

/**
 * Posted by the worker's doUnitOfWork to the main thread: shows the level's progress on its bar.
 */
public final class ProgressTickRunnable implements Runnable {
    public final GamePlayActivity activity;

    public ProgressTickRunnable(GamePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressBar.setProgress(activity.progress);
    }
}
