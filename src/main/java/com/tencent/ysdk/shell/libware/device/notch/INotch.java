package com.tencent.ysdk.shell.libware.device.notch;

import android.app.Activity;

/**
 * Finds the notch of the display that an activity is shown on.
 */
public interface INotch {
    NotchInfo getNotchInfo(Activity activity);
}
