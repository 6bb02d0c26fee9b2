package com.tencent.ysdk.shell.module.user.impl;

import android.content.Intent;

import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;

/**
 * Contract for the "user" module. UserApi gets the module from ModuleManager and casts it to this
 * type.
 */
public interface UserInnerInterface {
    void loginWithLocalRecord(boolean isAutoLogin);

    void loginWithLaunchRecord();

    void login();

    void loginWithMemory();

    void logout();

    void setUserListener(UserListener listener);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    WakeupRet handleIntent(Intent intent);

    UserLoginRet getLoginRecord();

    UserLoginRet getLaunchRecord();

    void queryUserInfo(UserRelationListener listener);

    Object getPlatformObject();
}
