/*
 * Stand-in for the platform SDK's public API, not the real SDK: told when the real-name
 * registration closes. See README.md.
 */
package com.tencent.ysdk.module.antiaddiction.listener;

public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
