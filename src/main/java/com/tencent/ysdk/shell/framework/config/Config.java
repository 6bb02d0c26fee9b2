package com.tencent.ysdk.shell.framework.config;

/**
 * Reads of the SDK's settings; a key that is not set gives the default.
 */
public class Config {
    public static String readConfig(String key, String defaultValue) {
        String value = ConfigManager.getInstance().getConfig(key);
        return value == null ? defaultValue : value;
    }

    /**
     * A value that is not a number gives the default too.
     */
    public static int readConfig(String key, int defaultValue) {
        try {
            return Integer.parseInt(readConfig(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * A switch is on when it is set to 1 or true.
     */
    public static boolean isSwitchEnabled(String key, boolean defaultValue) {
        String value = ConfigManager.getInstance().getConfig(key);
        if (value == null) {
            return defaultValue;
        }
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
