/*
 * Stand-in for the platform SDK's public API, not the real SDK: the answer to a query of the
 * user's relations. See README.md.
 */
package com.tencent.ysdk.module.user;

public interface UserRelationListener {
    void OnRelationNotify(UserRelationRet relationRet);
}
