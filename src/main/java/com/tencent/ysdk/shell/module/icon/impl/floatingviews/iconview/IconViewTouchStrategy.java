package com.tencent.ysdk.shell.module.icon.impl.floatingviews.iconview;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ysdk.shell.module.icon.impl.floatingviews.notch.IconViewInterceptor;

/**
 * Turns the icon's touch events into the callback's calls, and keeps positions clear of a notch.
 */
public interface IconViewTouchStrategy {

    interface IconViewTouchCallback {
        void onTouchDown();

        /**
         * The icon window's new position while it is dragged.
         */
        void onTouchMove(int x, int y);

        /**
         * The position at the release and the edge nearest to it.
         */
        void onTouchUp(int x, int y, int edge);

        void onCancel();

        void onClick(View view);
    }

    void handleTouchEvent(View contentView, MotionEvent event);

    void addInterceptor(IconViewInterceptor interceptor);

    /**
     * Corrects the location even where the interceptor would let it lie beside the notch.
     */
    void forceCorrectLocation(View contentView, Point location);

    void correctLocation(View contentView, Point location);

    void setAppNotchSupport(boolean isAppNotchSupport);

    /**
     * The area left free of the notch by the last correction; empty before any.
     */
    Rect getScreenRect();

    /**
     * The icon window's params, which drags move from.
     */
    void setLayoutParams(WindowManager.LayoutParams layoutParams);
}
