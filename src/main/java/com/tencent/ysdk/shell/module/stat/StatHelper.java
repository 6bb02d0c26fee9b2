/*
 * Formats stat events into debug log lines under one tag; the shown code sends no report anywhere
 * else. The device-info variant copies the caller's params and adds the model, the OS release and
 * the QImei. Its short overload fills platform and open id from the login record. Event and page
 * reports log their type, target and page fields as given, and errors go to the error log.
 */
package com.tencent.ysdk.shell.module.stat;

import android.os.Build;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.libware.device.DeviceUtils;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.module.user.UserApi;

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
        // Copying leaves the caller's map unchanged, and a null map starts empty. The device keys
        // overwrite any caller entries named model, osVersion or qimei.
        Map<String, String> fields = params != null ? new HashMap<String, String>(params) : new HashMap<String, String>();
        fields.put("model", DeviceUtils.getModel());
        fields.put("osVersion", Build.VERSION.RELEASE);
        fields.put("qimei", DeviceUtils.getQImei());
        // The map prints through its toString, so the added fields appear as "{model=...,
        // osVersion=..., qimei=...}" after the other fields.
        Logger.d(TAG, eventName + " code=" + eventCode + " msg=" + eventMsg + " platform=" + platform
                + " openid=" + openId + " time=" + eventTime + " realtime=" + isRealTime + " " + fields);
    }

    /**
     * The same, for the signed-in user.
     */
    public static void reportApiEventWithDeviceInfo(String eventName, int eventCode, String eventMsg,
                                                    Map<String, String> params, long eventTime, boolean isRealTime) {
        // The record is read at call time, so an event logged before sign-in carries whatever
        // platform and open id the record holds then.
        UserLoginRet record = UserApi.getInstance().getLoginRecord();
        reportApiEventWithDeviceInfo(eventName, eventCode, eventMsg, record.platform, record.open_id, params,
                eventTime, isRealTime);
    }

    public static void reportEventData(String eventName, int eventCode, String eventMsg, int platform, String openId,
                                       Map<String, String> params, long eventTime, boolean isRealTime,
                                       StatConstants.EventType eventType, String eventTarget) {
        Logger.d(TAG, eventName + " code=" + eventCode + " msg=" + eventMsg + " platform=" + platform + " openid=" + openId
                + " time=" + eventTime + " realtime=" + isRealTime + " type=" + eventType + " target=" + eventTarget + " " + params);
    }

    /**
     * Unlike the overload above, this one logs no platform or open id.
     */
    public static void reportEventData(String eventName, int eventCode, String eventMsg, Map<String, String> params,
                                       long eventTime, boolean isRealTime, StatConstants.EventType eventType, String eventTarget) {
        Logger.d(TAG, eventName + " code=" + eventCode + " msg=" + eventMsg + " time=" + eventTime + " realtime=" + isRealTime
                + " type=" + eventType + " target=" + eventTarget + " " + params);
    }

    public static void reportPageData(String eventName, int eventCode, String eventMsg, Map<String, String> params,
                                      long eventTime, boolean isRealTime, StatConstants.PageType pageType, String pageId,
                                      String pvId, StatConstants.EventType eventType, String eventTarget) {
        // Page type and id are joined with a slash, as in "page=FloatWindow/" followed by the page
        // id.
        Logger.d(TAG, eventName + " code=" + eventCode + " msg=" + eventMsg + " time=" + eventTime + " realtime=" + isRealTime
                + " page=" + pageType + "/" + pageId + " pv=" + pvId + " type=" + eventType + " target=" + eventTarget + " " + params);
    }

    public static void reportStatError(String msg, Throwable error) {
        // The throwable is appended through its toString and is not passed to the logger, so only
        // its class and message are logged, not its stack trace.
        Logger.e(TAG, "error " + msg + " " + error);
    }
}
