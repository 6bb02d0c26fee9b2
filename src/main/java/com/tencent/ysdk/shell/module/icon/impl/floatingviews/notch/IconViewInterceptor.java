package com.tencent.ysdk.shell.module.icon.impl.floatingviews.notch;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * Corrects a floating view's position in place.
 */
public interface IconViewInterceptor {
    /**
     * @return true when this interceptor has taken the location; later interceptors are skipped
     */
    boolean correctLocation(View target, Point location, boolean isForce);

    /**
     * The area left to the view by the last correction.
     */
    Rect getScreenRect();
}
