/*
 * Slides the floating icon's window half its size past a screen edge by animating the shared
 * WindowManager.LayoutParams over 300 ms. startValueAnimatorByEdge turns the edge code into an
 * offset, skips the move if the window already sits there, and on each frame adds the animated
 * value to the start coordinates before pushing the params to the activity's WindowManager. The
 * position at animation start is saved so clearAnimator can put the window back, which it does
 * only when no animation is running. mIsAnimatorRunning keeps a second start from overlapping one
 * in progress.
 */
package com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.libware.file.Logger;

public class HideIconViewAnimatorImpl implements IHideIconViewAnimator {

    private static final String TAG = "HideIconViewAnimator";

    private static final long TIME_SHOW_HIDE_ICON = 300L;
    private static final float ANIMATOR_FRACTION = 0.5F;
    /**
     * Starts at (0,0), so clearAnimator before any animation has started moves the window to that
     * corner.
     */
    private Point mBeforeLocation = new Point();
    /**
     * Mutated in place by every frame and by clearAnimator, so the caller sees each position
     * change.
     */
    private WindowManager.LayoutParams mLayoutParams;
    private boolean mIsAnimatorRunning = false;

    public HideIconViewAnimatorImpl(WindowManager.LayoutParams layoutParams) {
        mLayoutParams = layoutParams;
    }

    @Override
    public void startValueAnimatorByEdge(final int edge, final IconViewInterface target) {
        // The busy flag is cleared only in onAnimationEnd or on the early return below.
        if (mIsAnimatorRunning || target == null) {
            return;
        }
        mIsAnimatorRunning = true;
        // Measured size is used, so before measurement it is 0 and the offset is 0.
        final int width = target.getIconView().getMeasuredWidth();
        final int height = target.getIconView().getMeasuredHeight();
        float val = getAnimatorVal(edge, width, height);
        // Compares the offset with the absolute coordinate: edge 1 with width 100 gives 50, and
        // the move is skipped only if x is already 50.
        if ((edge == 0 || edge == 1) ? mLayoutParams.x == (int) val : mLayoutParams.y == (int) val) {
            Logger.d(TAG, "don't need to move to edge");
            mIsAnimatorRunning = false;
            return;
        }
        final int sourceX = mLayoutParams.x;
        final int sourceY = mLayoutParams.y;
        // A single value means the animation runs from 0 to val.
        final ValueAnimator animator = ValueAnimator.ofFloat(val);
        // Replaces the flags outright rather than adding to the existing ones.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    updateLocation(sourceX, sourceY, edge, target, animation);
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Saved before the first frame moves the window, giving clearAnimator its restore
                // point.
                mBeforeLocation.x = mLayoutParams.x;
                mBeforeLocation.y = mLayoutParams.y;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIsAnimatorRunning = false;
            }
        });
        animator.setDuration(TIME_SHOW_HIDE_ICON);
        animator.start();
    }

    /**
     * Example: sourceX 200, edge 0, width 80; the value runs 0 to -40, so x ends at 160 while y
     * stays 200.
     */
    private void updateLocation(int sourceX, int sourceY, int edge, IconViewInterface target, ValueAnimator animation) {
        final Object val = animation.getAnimatedValue();
        if (!(val instanceof Float)) {
            Logger.d(TAG, "animator update val error");
            return;
        }
        int x = sourceX;
        int y = sourceY;
        // 0、1 为左右边缘，水平移动；2、3 为上下边缘，垂直移动
        if (edge == 0 || edge == 1) {
            // The compound assignment casts the sum back to int, dropping any fraction.
            x += (float) val;
        } else if (edge == 3 || edge == 2) {
            y += (float) val;
        }
        mLayoutParams.x = x;
        mLayoutParams.y = y;
        // Throws if the view is not attached; the update listener catches and logs it.
        getWindowManager().updateViewLayout(target.getIconView(), mLayoutParams);
    }

    @Override
    public void clearAnimator(View target) {
        Logger.d(TAG, "clearAnimator");
        try {
            if (mIsAnimatorRunning) {
                return;
            }
            // Restores the position from the start of the last completed animation.
            mLayoutParams.x = mBeforeLocation.x;
            mLayoutParams.y = mBeforeLocation.y;
            getWindowManager().updateViewLayout(target, mLayoutParams);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean isAnimatorRunning(){
        return mIsAnimatorRunning;
    }

    /**
     * Edge 1 moves right by half the width, 2 up by half the height, 3 down by half the height,
     * and 0 or any other code left by half the width; width 120 on edge 0 gives -60.
     */
    private float getAnimatorVal(int edge, int width, int height) {
        float val;
        switch (edge) {
            case 1:
                val = width * ANIMATOR_FRACTION;
                break;
            case 2:
                val = -height * ANIMATOR_FRACTION;
                break;
            case 3:
                val = height * ANIMATOR_FRACTION;
                break;
            default:
                val = -width * ANIMATOR_FRACTION;
        }
        return val;
    }

    /**
     * The window manager comes from the activity held by YSDKSystem at the time of each call.
     */
    private WindowManager getWindowManager() {
        return YSDKSystem.getInstance().getActivity().getWindowManager();
    }
}
