package com.tencent.ysdk.shell.framework.request;

import com.tencent.ysdk.shell.libware.util.SafeJSONObject;

/**
 * A response: ret 0 is success; a failure that never got a readable answer has ret -1, the HTTP
 * status (or -1) as its flag and the reason as its msg.
 */
public abstract class HttpResponse {
    public int ret = -1;
    public int flag;
    public String msg = "";

    public abstract void parseJson(SafeJSONObject json);

    /**
     * The fields every answer of the service has: ret (0 success), flag and msg.
     */
    public void parseBaseJson(SafeJSONObject json) {
        ret = json.optInt("ret", -1);
        flag = json.optInt("flag", ret);
        msg = json.optString("msg", "");
    }

    public void parseSuccessResponse(int statusCode, SafeJSONObject json) {
        parseJson(json);
    }

    public void parseFailureResponse(int statusCode, String msg) {
        this.ret = -1;
        this.flag = statusCode;
        this.msg = msg;
    }
}
