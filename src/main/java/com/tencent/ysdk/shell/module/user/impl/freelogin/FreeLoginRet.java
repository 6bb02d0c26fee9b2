package com.tencent.ysdk.shell.module.user.impl.freelogin;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.module.user.impl.freelogin.request.CloudGameFreeloginResponse;

import org.json.JSONObject;

/**
 * A free-login result: the login result with the access token and whether the user is new.
 */
public class FreeLoginRet extends UserLoginRet {
    public String access_token = "";
    private int userType = 0;

    /**
     * Takes the result of the answer's data object: its ret as ret and flag, the user and tokens.
     */
    public void parseFreeLoginResponse(CloudGameFreeloginResponse response) {
        ret = response.dataRet;
        flag = response.dataRet;
        msg = response.dataErrMsg;
        pf = response.pf;
        pf_key = response.pfKey;
        JSONObject data = response.mDataJson;
        if (data != null) {
            open_id = data.optString("openid");
            access_token = data.optString("accessToken");
            platform = data.optInt("platform");
            userType = data.optInt("isFirst");
            regChannel = data.optString("regChannel");
        }
    }

    /**
     * 1 for a user's first login, else 0.
     */
    public int getUserType() {
        return userType;
    }
}
