package com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.update;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.IHideIconViewAnimator;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.IconViewInterface;
import com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview.IconViewTouchStrategy;
import com.tencent.ysdk.shell.module.icon.util.IconViewUtils;

/**
 * Slides the icon window onto the edge it rests on and half past it, and dims it. The window
 * params are shared with the caller; the screen area is the touch strategy's.
 */
public class SmoothHideIconViewAnimatorImpl implements IHideIconViewAnimator {
    private static final long TIME_HIDE_ICON = 300L;
    private static final float HIDDEN_ALPHA = 0.35f;

    private final IconViewTouchStrategy mTouchStrategy;
    private final WindowManager.LayoutParams mLayoutParams;
    private final WindowManager mWindowManager;
    /**
     * Where the icon stands wholly on the edge, which clearAnimator brings it back to.
     */
    private final Point mShownLocation = new Point();
    private boolean mIsHidden = false;
    private ValueAnimator mAnimator;

    public SmoothHideIconViewAnimatorImpl(IconViewTouchStrategy touchStrategy, WindowManager.LayoutParams layoutParams,
                                          WindowManager windowManager) {
        mTouchStrategy = touchStrategy;
        mLayoutParams = layoutParams;
        mWindowManager = windowManager;
    }

    @Override
    public void startValueAnimatorByEdge(int edge, IconViewInterface target) {
        cancel();
        final View view = target.getIconView();
        int width = target.getLayoutViewWidth();
        int height = target.getLayoutViewHeight();
        mShownLocation.set(mLayoutParams.x, mLayoutParams.y);
        IconViewUtils.toEdge(edge, width, height,
                IconViewUtils.getScreenRect(view.getContext(), mTouchStrategy.getScreenRect()), mShownLocation);
        // half the icon goes past its edge
        int toX = mShownLocation.x + (edge == 1 ? width / 2 : (edge == 2 || edge == 3 ? 0 : -width / 2));
        int toY = mShownLocation.y + (edge == 2 ? -height / 2 : (edge == 3 ? height / 2 : 0));
        // LAYOUT_NO_LIMITS lets the window stand partly off the screen
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        mIsHidden = true;
        mAnimator = IconViewUtils.animateWindowTo(view, mWindowManager, mLayoutParams, toX, toY, TIME_HIDE_ICON);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setAlpha(HIDDEN_ALPHA);
            }
        });
        mAnimator.start();
    }

    /**
     * Brings a hidden icon back wholly onto its edge, once.
     */
    @Override
    public void clearAnimator(View view) {
        cancel();
        if (!mIsHidden) {
            return;
        }
        mIsHidden = false;
        mLayoutParams.x = mShownLocation.x;
        mLayoutParams.y = mShownLocation.y;
        if (view.getParent() != null) {
            mWindowManager.updateViewLayout(view, mLayoutParams);
        }
    }

    @Override
    public boolean isAnimatorRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    @Override
    public void cancel() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
