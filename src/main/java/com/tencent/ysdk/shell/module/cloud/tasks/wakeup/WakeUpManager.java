/*
 * Opens the launch activity of the app store package when the task parameter asks for a wake-up. A
 * failed attempt is tried again straight away, up to the parameter's retry count. After a success
 * it stores the time and the day's count in AppSharePreferenceMgr.
 */
package com.tencent.ysdk.shell.module.cloud.tasks.wakeup;

import android.content.Context;
import android.content.Intent;

import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.AppSharePreferenceMgr;
import com.tencent.ysdk.shell.libware.util.CommonUtils;

/**
 * Wakes the app store app (its launch activity) when the parameter says so, trying again as often
 * as it allows, and keeps when the last wake-up was and how many there have been that day.
 */
public class WakeUpManager {
    private static final String TAG = "YSDK WakeUp";
    public static final String YYB_PACKAGE_NAME = "com.tencent.android.qqdownloader";
    private static volatile WakeUpManager instance = null;

    public static WakeUpManager getInstance() {
        if (instance == null) {
            synchronized (WakeUpManager.class) {
                if (instance == null) {
                    instance = new WakeUpManager();
                }
            }
        }
        return instance;
    }

    public void wakeUp(WakeUpTaskParameter parameter) {
        if (!parameter.needWakeUp()) {
            return;
        }
        // The time is stored through put as a Long, and the default is 0L, so get returns a Long
        // and the cast holds.
        long lastWakeTimeStamp = (long) AppSharePreferenceMgr.get("KEY_LAST_WAKE_TIME_STAMP", 0L);
        // When the last wake-up was on another day, the count starts again at 0. Otherwise it
        // continues from the count carried by the parameter.
        int count = CommonUtils.isToday(lastWakeTimeStamp) ? parameter.getLastWakeCount() : 0;
        // The loop makes retry count + 1 attempts back to back. For example, 2 retries give 3
        // tries.
        for (int tries = 0; tries <= parameter.getWakeRetryTimes(); tries++) {
            if (startApp(YSDKSystem.getInstance().getApplicationContext())) {
                AppSharePreferenceMgr.put("KEY_LAST_WAKE_TIME_STAMP", System.currentTimeMillis());
                AppSharePreferenceMgr.put("KEY_LAST_WAKE_COUNT", count + 1);
                Logger.d(TAG, "woke " + YYB_PACKAGE_NAME + ", " + (count + 1) + " today");
                return;
            }
        }
        Logger.w(TAG, "could not wake " + YYB_PACKAGE_NAME);
    }

    private static boolean startApp(Context context) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(YYB_PACKAGE_NAME);
            if (intent == null) {
                // There is no launch intent when the package is not installed or has no launcher
                // activity.
                return false;
            }
            // NEW_TASK is needed because an activity is started from the application context, not
            // from an activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }
}
