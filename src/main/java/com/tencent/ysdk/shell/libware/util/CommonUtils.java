package com.tencent.ysdk.shell.libware.util;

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
}
