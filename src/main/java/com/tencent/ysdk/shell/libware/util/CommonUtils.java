package com.tencent.ysdk.shell.libware.util;

import java.util.Calendar;

/**
 * Texts shared by the SDK's APIs.
 */
public class CommonUtils {
    /**
     * The notice that an API was called while the module behind it is not loaded.
     */
    public static String getCommonNotifyMsg(String apiName) {
        return apiName + " is not available: its module is not loaded";
    }

    public static long parseLong(String text, long defaultValue) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Whether the time (ms) falls on today's date here.
     */
    public static boolean isToday(long timeMillis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
