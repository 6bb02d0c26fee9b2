package com.tencent.ysdk.shell.module.cloud.tasks.wakeup;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.CommonUtils;

public class WakeUpTaskParameter {
    private static final String TAG = "YSDK WakeUp parameter";
    private boolean isOpen;
    private int wakeTimes;
    private int wakeRetryTimes;
    private long wakeYybMinVersion;
    private PackageInfo yybPackageInfo;
    private LastWakeUpInfo lastWakeUpInfo;

    public WakeUpTaskParameter(boolean switchState, int wakeTimes, int retryTimes, long yybMinVersion, PackageInfo yybPackageInfo,
                               LastWakeUpInfo lastWakeUpInfo) {
        this.isOpen = switchState;
        this.wakeTimes = wakeTimes;
        this.wakeRetryTimes = retryTimes;
        this.wakeYybMinVersion = yybMinVersion;
        this.yybPackageInfo = yybPackageInfo;
        this.lastWakeUpInfo = lastWakeUpInfo;
    }

    public int getLastWakeCount() {
        return lastWakeUpInfo == null ? 0 : lastWakeUpInfo.getLastWakeCount();
    }

    public int getWakeRetryTimes() {
        return wakeRetryTimes;
    }

    public boolean needWakeUp() {
        Logger.d(TAG, "needWakeUp");
        if (!isOpen) {
            Logger.d(TAG, "wakeup switch close");
            return false;
        }

        if (yybPackageInfo == null) {
            Logger.d(TAG, "my app not install");
            return false;
        }

        long myAppVersionCode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            myAppVersionCode = yybPackageInfo.getLongVersionCode();
        } else {
            myAppVersionCode = yybPackageInfo.versionCode;
        }

        if (myAppVersionCode < wakeYybMinVersion) {
            Logger.d(TAG, "my app version " + myAppVersionCode + " , min version " + wakeYybMinVersion);
            return false;
        }

        if (lastWakeUpInfo == null) {
            return true;
        }

        if (!CommonUtils.isToday(lastWakeUpInfo.getLastWakeTimeStamp())) {
            return true;
        }

        return lastWakeUpInfo.getLastWakeCount() < wakeTimes;
    }


}
