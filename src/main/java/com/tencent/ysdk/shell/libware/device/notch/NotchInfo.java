package com.tencent.ysdk.shell.libware.device.notch;

import android.graphics.Rect;

/**
 * Where the display's notch is, in screen pixels; an empty rectangle is no notch.
 */
public class NotchInfo {
    private final Rect mRect;

    public NotchInfo(Rect rect) {
        mRect = rect;
    }

    public boolean hasNotch() {
        return !mRect.isEmpty();
    }

    public Rect getRect() {
        return mRect;
    }
}
