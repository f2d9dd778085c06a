package com.jalmelio.home;

import android.animation.ValueAnimator;

/**
 * A class that repeats a callback with a progress value between 0 and 1, and the reversed
 * progress value. This is useful in animating where there's a symmetry in what happens
 * when the user scrolls right vs when the user scrolls left.
 *
 */
abstract class LauncherAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be a Float, or this cast throws ClassCastException.
        float value = (Float) animation.getAnimatedValue();
        // An animated value of 0.25 gives a = 0.75 and b = 0.25.
        onAnimationUpdate(1f - value, value);
    }
    abstract void onAnimationUpdate(float a, float b);
}
