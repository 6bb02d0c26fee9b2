/*
 * Stand-in for the platform SDK's public API, not the real SDK: each call is handed to this
 * project's com.tencent.ysdk.shell, the SDK's core. A crash is logged with the extra text and data
 * of the registered crash listener. See README.md.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.util.Log;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.libware.device.DeviceUtils;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.module.antiaddiction.AntiAddictionApi;
import com.tencent.ysdk.shell.module.icon.IconApiImpl;
import com.tencent.ysdk.shell.module.stat.StatHelper;
import com.tencent.ysdk.shell.module.user.UserApi;

import java.util.HashMap;
import java.util.Map;

public class YSDKApi {
    private static BuglyListener sBuglyListener = null;
    private static Thread.UncaughtExceptionHandler sNextHandler = null;
    private static boolean sCrashHandlerSet = false;

    public static void init(Activity activity) {
        YSDKSystem.getInstance().init(activity);
    }

    public static void onResume(Activity activity) {
        AntiAddictionApi.getInstance().resetGameStartFromBackground();
        IconApiImpl.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        AntiAddictionApi.getInstance().setGameBackground();
        IconApiImpl.getInstance().onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        AntiAddictionApi.getInstance().setGameEnd();
        IconApiImpl.getInstance().onDestroy(activity);
    }

    public static void setUserListener(UserListener listener) {
        UserApi.getInstance().setUserListener(listener);
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        AntiAddictionApi.getInstance().setAntiAddictListener(listener);
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        AntiAddictionApi.getInstance().setRegisterWindowCloseListener(listener);
    }

    public static boolean setAntiAddictGameStart() {
        return AntiAddictionApi.getInstance().setGameStart();
    }

    public static void login() {
        UserApi.getInstance().login();
    }

    public static void logout() {
        UserApi.getInstance().logout();
    }

    public static void getLoginRecord(UserLoginRet ret) {
        UserApi.getInstance().getLoginRecord(ret);
    }

    public static String getQImei() {
        return DeviceUtils.getQImei();
    }

    /**
     * The device id in its 36-character form, with dashes.
     */
    public static String getQImei36() {
        return DeviceUtils.getQImei36();
    }

    public static String getChannelId() {
        return YSDKSystem.getInstance().getChannelId();
    }

    public static String getRegisterChannelId() {
        return UserApi.getInstance().getLoginRecord().getRegChannel();
    }

    public static String getVersion() {
        return YSDKSystem.getInstance().getVersion();
    }

    public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
                                          long roleLevel, long roleCreateTime, long roleBalance, Map<String, String> params) {
        Map<String, String> fields = params != null ? new HashMap<String, String>(params) : new HashMap<String, String>();
        fields.put("zoneId", zoneId);
        fields.put("zoneName", zoneName);
        fields.put("roleId", roleId);
        fields.put("roleName", roleName);
        fields.put("roleLevel", String.valueOf(roleLevel));
        fields.put("roleCreateTime", String.valueOf(roleCreateTime));
        fields.put("roleBalance", String.valueOf(roleBalance));
        UserLoginRet record = UserApi.getInstance().getLoginRecord();
        StatHelper.reportApiEventWithDeviceInfo("YSDK_Game_Role_Info", 0, "", record.platform, record.open_id,
                fields, System.currentTimeMillis(), true);
    }

    /**
     * The listener is asked for its extra text and data when a thread dies of an uncaught
     * exception; the handler that was there before still gets the crash.
     */
    public static synchronized void setBuglyListener(BuglyListener listener) {
        sBuglyListener = listener;
        if (sCrashHandlerSet) {
            return;
        }
        sCrashHandlerSet = true;
        sNextHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                byte[] data = sBuglyListener.OnCrashExtDataNotify();
                Logger.e("YSDK_CRASH", "crash in " + thread.getName() + ": " + Log.getStackTraceString(e)
                        + "extra message: " + sBuglyListener.OnCrashExtMessageNotify()
                        + "\nextra data: " + (data == null ? "none" : data.length + " bytes"));
                if (sNextHandler != null) {
                    sNextHandler.uncaughtException(thread, e);
                }
            }
        });
    }
}
