/*
 * Adds the OS API level, device model and brand to an event's parameters, then sends the event
 * with the login platform value, the openid and the current time through StatHelper.
 */
package com.tencent.ysdk.shell.module.hades.impl;

import android.os.Build;

import com.tencent.ysdk.shell.libware.device.DeviceUtils;
import com.tencent.ysdk.shell.module.stat.StatHelper;
import com.tencent.ysdk.shell.module.user.UserApi;

import java.util.HashMap;
import java.util.Map;

public class HadesStat {
    public static void reportHadesEvent(String eventName, int eventCode, String errInfo, Map<String, String> extraParams) {
        // A caller's map is filled in place, so the caller sees the three added keys afterwards;
        // null gets a fresh map.
        Map<String, String> params = (extraParams != null) ? extraParams : new HashMap<String, String>();
        params.put("pay_os", Build.VERSION.SDK_INT + "");
        params.put("pay_model", DeviceUtils.getModel());
        params.put("pay_brand", DeviceUtils.getBrand());
        int platform = UserApi.getInstance().getLoginPlatform().val();
        String openid = UserApi.getInstance().getLoginRecord().open_id;
        StatHelper.reportApiEventWithDeviceInfo(eventName, eventCode, errInfo, platform, openid, params, System.currentTimeMillis(), true);
    }
}
