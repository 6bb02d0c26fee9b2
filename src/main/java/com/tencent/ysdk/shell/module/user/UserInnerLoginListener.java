package com.tencent.ysdk.shell.module.user;

import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * A module of the SDK that hears each login result, before the game does.
 */
public interface UserInnerLoginListener {
    void OnLoginNotify(UserLoginRet ret);
}
