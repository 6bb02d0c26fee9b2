package com.tencent.ysdk.shell.module.cloud.tasks.wakeup;

/**
 * When the last wake-up was, and how many there have been on that day.
 */
public class LastWakeUpInfo {
    private final long lastWakeTimeStamp;
    private final int lastWakeCount;

    public LastWakeUpInfo(long lastWakeTimeStamp, int lastWakeCount) {
        this.lastWakeTimeStamp = lastWakeTimeStamp;
        this.lastWakeCount = lastWakeCount;
    }

    public long getLastWakeTimeStamp() {
        return lastWakeTimeStamp;
    }

    public int getLastWakeCount() {
        return lastWakeCount;
    }
}
