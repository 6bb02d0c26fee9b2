/*
 * Stand-in for the platform SDK's public API, not the real SDK: the account platforms. See
 * README.md.
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None(0), QQ(1), WX(2), FreeLogin(8);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }

    /**
     * The platform with this value; None for a value that is none of them.
     */
    public static ePlatform getEnum(int value) {
        for (ePlatform platform : values()) {
            if (platform.value == value) {
                return platform;
            }
        }
        return None;
    }
}
