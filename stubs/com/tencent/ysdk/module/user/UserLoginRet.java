/*
 * Stand-in for the platform SDK's public API, not the real SDK: a login result, as the game
 * gets it and as the SDK keeps it. See README.md.
 */
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserLoginRet {
    // -1 until a login result fills them; 0 and 0 is a signed-in user
    public int ret = -1;
    public int flag = -1;
    public String msg = "";
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public Vector<UserToken> token = new Vector<UserToken>();
    protected int loginType;
    protected String regChannel = "";

    public UserLoginRet() {
    }

    public UserLoginRet(UserLoginRet other) {
        copy(other);
    }

    /**
     * Takes every field of the other result; the tokens are copied, not shared.
     */
    public void copy(UserLoginRet other) {
        ret = other.ret;
        flag = other.flag;
        msg = other.msg;
        platform = other.platform;
        open_id = other.open_id;
        pf = other.pf;
        pf_key = other.pf_key;
        loginType = other.loginType;
        regChannel = other.regChannel;
        token = new Vector<UserToken>();
        for (UserToken t : other.token) {
            UserToken copy = new UserToken();
            copy.type = t.type;
            copy.value = t.value;
            token.add(copy);
        }
    }

    public UserToken getTokenByType(int type) {
        for (UserToken t : token) {
            if (t.type == type) {
                return t;
            }
        }
        return null;
    }

    /**
     * The access token: the QQ (1), WeChat (3) or free-login (6) token that the login holds, else "".
     */
    public String getAccessToken() {
        for (UserToken t : token) {
            if (t.type == 1 || t.type == 3 || t.type == 6) {
                return t.value;
            }
        }
        return "";
    }

    /**
     * The pay token (2), else "".
     */
    public String getPayToken() {
        UserToken t = getTokenByType(2);
        return t == null ? "" : t.value;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getRegChannel() {
        return regChannel;
    }
}
