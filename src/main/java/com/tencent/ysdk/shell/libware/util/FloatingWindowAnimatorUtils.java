package com.tencent.ysdk.shell.libware.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class FloatingWindowAnimatorUtils {
    /**
     * An animator of the view's alpha from one value to the other; the caller sets its duration
     * and starts it.
     */
    public static Animator getAlphaAnimator(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
    }
}
