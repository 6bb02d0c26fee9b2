package com.tencent.ysdk.shell.module.user;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.module.stat.StatHelper;

public class LoginReportHelper {
    public static void reportUserLoginRequest(int code, String msg, ePlatform platform) {
        StatHelper.reportApiEventWithDeviceInfo("YSDK_User_Login_Request", code, msg, platform.val(), "",
                null, System.currentTimeMillis() / 1000, true);
    }
}
