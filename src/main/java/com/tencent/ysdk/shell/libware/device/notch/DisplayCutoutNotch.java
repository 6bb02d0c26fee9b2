package com.tencent.ysdk.shell.libware.device.notch;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * The notch as the system reports it (API 28 and later): the bounds of all the display cutout's
 * parts. Before API 28, or before the window has insets, there is none.
 */
public class DisplayCutoutNotch implements INotch {
    @Override
    public NotchInfo getNotchInfo(Activity activity) {
        Rect rect = new Rect();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activity != null) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                for (Rect part : cutout.getBoundingRects()) {
                    rect.union(part);
                }
            }
        }
        return new NotchInfo(rect);
    }
}
