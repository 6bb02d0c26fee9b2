package com.tencent.ysdk.shell.module.stat;

import android.os.Build;

import com.tencent.ysdk.shell.libware.device.DeviceUtils;
import com.tencent.ysdk.shell.libware.file.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Stat reports: each event is written with its fields to the log.
 */
public class StatHelper {
    private static final String TAG = "YSDK_STAT";

    /**
     * The event with the device's fields added to its own.
     */
    public static void reportApiEventWithDeviceInfo(String eventName, int eventCode, String eventMsg, int platform,
                                                    String openId, Map<String, String> params, long eventTime,
                                                    boolean isRealTime) {
        Map<String, String> fields = params != null ? new HashMap<String, String>(params) : new HashMap<String, String>();
        fields.put("model", DeviceUtils.getModel());
        fields.put("osVersion", Build.VERSION.RELEASE);
        fields.put("qimei", DeviceUtils.getQImei());
        Logger.d(TAG, eventName + " code=" + eventCode + " msg=" + eventMsg + " platform=" + platform
                + " openid=" + openId + " time=" + eventTime + " realtime=" + isRealTime + " " + fields);
    }
}
