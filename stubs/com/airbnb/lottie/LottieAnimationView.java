// Stand-in for Lottie's LottieAnimationView, a renderer that is not rebuilt here: a plain ImageView that keeps
// which animation is set and whether it plays, so that tests can read them.
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private int animationResId;
    private boolean animating;

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimation(int rawRes) {
        animationResId = rawRes;
        animating = false;
    }

    /** Starts playing the animation that is set. */
    public void playAnimation() {
        // Only raises the flag and draws nothing; the flag never drops when an animation would
        // end, unlike Lottie.
        animating = true;
    }

    public int getAnimationResId() {
        return animationResId;
    }

    public boolean isAnimating() {
        return animating;
    }
}
