/*
 * Animates the icon window from its current layout position to the spot flush with its resting
 * edge, inside the touch strategy's notch-free area, over 300 ms, making the view opaque first.
 * The layout params and window manager are shared with the icon, and each frame writes the params
 * and updates the window. A new popShow or a cancel stops the running pop first.
 */
package com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.update;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.IPopShowIconViewAnimator;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.IconViewInterface;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.IconViewTouchStrategy;
import com.tencent.ysdk.shell.module.icon.util.IconViewUtils;

/**
 * Brings the icon window out, opaque, wholly onto the edge it rests on; once it is out the icon
 * hides at that edge again after its delay, unless the pop was cancelled.
 */
public class PopShowIconViewAnimatorImpl implements IPopShowIconViewAnimator {
    private static final long TIME_POP_SHOW_ICON = 300L;

    private final WindowManager.LayoutParams mLayoutParams;
    private final WindowManager mWindowManager;
    private final IconViewTouchStrategy mTouchStrategy;
    /**
     * The last pop started, kept so that cancel can stop it; null until the first popShow.
     */
    private ValueAnimator mAnimator;

    public PopShowIconViewAnimatorImpl(WindowManager.LayoutParams layoutParams, WindowManager windowManager,
                                       IconViewTouchStrategy touchStrategy) {
        mLayoutParams = layoutParams;
        mWindowManager = windowManager;
        mTouchStrategy = touchStrategy;
    }

    @Override
    public void popShow(int edge, final IconViewInterface target) {
        // Cancelling the running pop makes its listener see onAnimationCancel and skip moveToEdge,
        // so only the newest pop ends in a hide.
        cancel();
        View view = target.getIconView();
        // toEdge changes only the coordinate across the edge: with edge 1, a 1080-wide rect and a
        // 120-wide icon, x becomes 960 and y stays.
        Point location = new Point(mLayoutParams.x, mLayoutParams.y);
        IconViewUtils.toEdge(edge, target.getLayoutViewWidth(), target.getLayoutViewHeight(),
                IconViewUtils.getScreenRect(view.getContext(), mTouchStrategy.getScreenRect()), location);
        view.setAlpha(1f);
        mAnimator = IconViewUtils.animateWindowTo(view, mWindowManager, mLayoutParams, location.x, location.y,
                TIME_POP_SHOW_ICON);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // The flag is per listener, because ValueAnimator calls onAnimationEnd after
            // onAnimationCancel too, and only this flag tells the two apart.
            private boolean mIsCancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                mIsCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mIsCancelled) {
                    target.moveToEdge(true, target);
                }
            }
        });
        mAnimator.start();
    }

    @Override
    public void cancel() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
