/*
 * Holds the parsed result of the free-login check. parseJson reads the top-level code and errmsg
 * into the inherited ret and msg, then reads ret, errmsg, pf and pfKey from the nested data
 * object.
 */
package com.tencent.ysdk.shell.module.user.impl.freelogin.request;

import com.tencent.ysdk.shell.framework.request.HttpResponse;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.SafeJSONObject;
import com.tencent.ysdk.shell.module.user.impl.freelogin.FreeLoginUserModule;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudGameFreeloginResponse extends HttpResponse {
    public static final String HTTP_RESP_PARAM_RET = "code";
    public static final String HTTP_RESP_PARAM_ERR_MSG = "errmsg";

    public static final String HTTP_RESP_PARAM_BODY_CODE = "ret";
    public static final String HTTP_RESP_PARAM_BODY_ERR_MSG = "errmsg";
    public static final String HTTP_RESP_PARAM_SUBCODE = "subcode";

    public static final String HTTP_RESP_PARAM_PF = "pf";
    public static final String HTTP_RESP_PARAM_PF_KEY = "pfKey";

    public static final String HTTP_RESP_PARAM_DATA = "data";

    public int dataRet;
    public String dataErrMsg;
    public JSONObject mDataJson;

    public String pf;
    public String pfKey;

    @Override
    public void parseJson(SafeJSONObject json) {
        Logger.d(FreeLoginUserModule.LOG_TAG, "parseJson:" + (json != null ? json.toString() : ""));

        if (json != null) {
            try {
                // getInt and getJSONObject throw when a key is missing, and the catch abandons the
                // remaining reads. For example, with no data object, ret and msg are set but
                // dataRet stays 0 and pf and pfKey stay null.
                ret = json.getInt(HTTP_RESP_PARAM_RET);
                // optString gives an empty string rather than throwing when errmsg is absent.
                msg = json.optString(HTTP_RESP_PARAM_ERR_MSG);

                mDataJson = json.getJSONObject(HTTP_RESP_PARAM_DATA);
                dataRet = mDataJson.getInt(HTTP_RESP_PARAM_BODY_CODE);
                dataErrMsg = mDataJson.getString(HTTP_RESP_PARAM_ERR_MSG);

                pf = mDataJson.getString(HTTP_RESP_PARAM_PF);
                pfKey = mDataJson.getString(HTTP_RESP_PARAM_PF_KEY);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        // Includes the data object and the outer and inner codes and messages, but not pf or
        // pfKey.
        return "CloudGameFreeloginResponse{" +
                "dataRet=" + dataRet +
                ", dataErrMsg='" + dataErrMsg + '\'' +
                ", mDataJson=" + mDataJson +
                ", ret=" + ret +
                ", flag=" + flag +
                ", msg='" + msg + '\'' +
                '}';
    }
}
