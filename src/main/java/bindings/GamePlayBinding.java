/*
 * Bundles the six views the gameplay screen needs: a root layout, four arrow buttons and the
 * character animation view. The constructor stores each one once, and other code reads them
 * through final public fields.
 */
package bindings;

import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The views of activity_game_play that GamePlayActivity keeps, found by its bindViews.
 */
public final class GamePlayBinding {
    public final ConstraintLayout rootView;
    public final ImageButton buttonDown;
    public final ImageButton buttonLeft;
    public final ImageButton buttonRight;
    public final ImageButton buttonUp;
    public final LottieAnimationView imageCharacter;

    /**
     * Keeps each reference exactly as passed, so a null argument stays null in its field.
     */
    public GamePlayBinding(ConstraintLayout rootView, ImageButton buttonDown, ImageButton buttonLeft,
                           ImageButton buttonRight, ImageButton buttonUp, LottieAnimationView imageCharacter) {
        this.rootView = rootView;
        this.buttonDown = buttonDown;
        this.buttonLeft = buttonLeft;
        this.buttonRight = buttonRight;
        this.buttonUp = buttonUp;
        this.imageCharacter = imageCharacter;
    }
}
