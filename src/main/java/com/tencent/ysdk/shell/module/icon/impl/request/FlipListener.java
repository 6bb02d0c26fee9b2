package com.tencent.ysdk.shell.module.icon.impl.request;

/**
 * Hears FlipSensorManager's flips: the device turned over twice in quick succession.
 */
public interface FlipListener {
    void onFlip();
}
