/*
 * Passes the device's QImei straight through from DeviceUtils.
 */
package com.tencent.ysdk.shell.module.stat;

import com.tencent.ysdk.shell.libware.device.DeviceUtils;

public class StatApi {

    public static String getQImei() {
        return DeviceUtils.getQImei();
    }
}
