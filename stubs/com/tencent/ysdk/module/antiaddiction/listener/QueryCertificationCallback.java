/*
 * Stand-in for the platform SDK's public API, not the real SDK: the answer to a query of the
 * user's real-name state. See README.md.
 */
package com.tencent.ysdk.module.antiaddiction.listener;

public interface QueryCertificationCallback {
    void onResult(boolean isRealName);
}
