/*
 * Stand-in for the platform SDK's public API, not the real SDK: the account platforms. See
 * README.md.
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ(1), WX(2), FreeLogin(8);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
