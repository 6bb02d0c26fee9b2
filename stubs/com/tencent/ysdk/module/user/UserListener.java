/*
 * Stand-in for the platform SDK's public API, not the real SDK: what the SDK tells the game of
 * its logins. See README.md.
 */
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet relationRet);
}
