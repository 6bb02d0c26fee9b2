/*
 * Stand-in for the platform SDK's public API, not the real SDK: what the game hands over to take
 * the screen's picture for a share, where its own drawing is not in the activity's window. See
 * README.md.
 */
package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

public interface IScreenImageCapturer {
    Bitmap captureImage();
}
