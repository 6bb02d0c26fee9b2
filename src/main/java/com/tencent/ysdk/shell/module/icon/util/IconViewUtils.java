package com.tencent.ysdk.shell.module.icon.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ysdk.shell.libware.ui.ViewUtils;

/**
 * The icon's edges: 0 left, 1 right, 2 top, 3 bottom.
 */
public class IconViewUtils {

    /**
     * The screen edge nearest to the centre of the view placed at x, y; on a tie the first of left,
     * right, top, bottom. An empty screen rectangle stands for the whole screen.
     */
    public static int getIconViewEdgeByLocation(View view, int x, int y, Rect screenRect) {
        Rect rect = getScreenRect(view.getContext(), screenRect);
        int centerX = x + view.getMeasuredWidth() / 2;
        int centerY = y + view.getMeasuredHeight() / 2;
        int[] distances = {centerX - rect.left, rect.right - centerX, centerY - rect.top, rect.bottom - centerY};
        int edge = 0;
        for (int i = 1; i < distances.length; i++) {
            if (distances[i] < distances[edge]) {
                edge = i;
            }
        }
        return edge;
    }

    /**
     * The rectangle given, or the whole screen when it is empty.
     */
    public static Rect getScreenRect(Context context, Rect screenRect) {
        if (screenRect != null && !screenRect.isEmpty()) {
            return screenRect;
        }
        return new Rect(0, 0, ViewUtils.getScreenWidth(context), ViewUtils.getScreenHeight(context));
    }

    /**
     * Moves the location of a width x height view onto the edge, wholly inside the rectangle.
     */
    public static void toEdge(int edge, int width, int height, Rect rect, Point location) {
        switch (edge) {
            case 1:
                location.x = rect.right - width;
                break;
            case 2:
                location.y = rect.top;
                break;
            case 3:
                location.y = rect.bottom - height;
                break;
            default:
                location.x = rect.left;
                break;
        }
    }

    /**
     * An animator, not yet started, that moves the view's window from where its params put it to
     * toX, toY; a view that has left its window is not moved.
     */
    public static ValueAnimator animateWindowTo(final View view, final WindowManager windowManager,
            final WindowManager.LayoutParams params, int toX, int toY, long duration) {
        final int fromX = params.x;
        final int fromY = params.y;
        final int distanceX = toX - fromX;
        final int distanceY = toY - fromY;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                params.x = fromX + Math.round(distanceX * fraction);
                params.y = fromY + Math.round(distanceY * fraction);
                if (view.getParent() != null) {
                    windowManager.updateViewLayout(view, params);
                }
            }
        });
        return animator;
    }
}
