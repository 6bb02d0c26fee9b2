/*
 * Builds and signs the HTTP request for the cloud free-login check. The constructor parses the
 * stored login info as JSON, turns hostAppid and hostUserID into strings, adds device, channel,
 * version, app, offer, login-mode and pay-token fields, and keeps the resulting text as the
 * request body. It then computes an HMAC-SHA256 digest over the method, command path, content
 * type, secret id, request time and body; setURLConnectionCustomParam sends that digest in auth
 * headers together with the same time. Both the success and the failure callback wrap the outcome
 * in a CloudGameFreeloginResponse and pass it to the supplied handler.
 */
package com.tencent.ysdk.shell.module.user.impl.freelogin.request;

import android.text.TextUtils;
import android.util.Base64;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.framework.request.HttpRequest;
import com.tencent.ysdk.shell.framework.request.HttpResponseHandler;
import com.tencent.ysdk.shell.libware.device.DeviceUtils;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.CipherUtils;
import com.tencent.ysdk.shell.libware.util.SafeJSONObject;
import com.tencent.ysdk.shell.libware.util.YSDKTextUtils;
import com.tencent.ysdk.shell.module.user.impl.freelogin.FreeLoginRet;
import com.tencent.ysdk.shell.module.user.impl.freelogin.FreeLoginUserApiImpl;
import com.tencent.ysdk.shell.module.user.impl.freelogin.FreeLoginUserModule;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudGameFreeloginRequest extends HttpRequest {
    private static final String CMD_CLOUD_LOGIN = "CloudCheckLoginV2";
    private static final String SECRET_ID = "ysdk";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
    private static final String CONTENT_TYPE = "json";

    private static final String HEADER_PARAMS_AUTH_SECRET_ID = "Auth-Secret-ID";
    private static final String HEADER_PARAMS_AUTH_SECRET_DIGEST = "Auth-Secret-Digest";
    private static final String HEADER_PARAMS_AUTH_REQUEST_TIME = "Auth-Request-Time";

    private String mCurrTime;
    private String mSecretDigest;
    private String openId;
    private String mLoginInfo;

    private HttpResponseHandler<CloudGameFreeloginResponse> mRspHandler;

    public CloudGameFreeloginRequest(String loginInfo, HttpResponseHandler<CloudGameFreeloginResponse> rspHandler) {
        super("");

        if (!TextUtils.isEmpty(loginInfo)) {
            try {

                // Seconds since the epoch as a string; the same value goes into the digest and the
                // Auth-Request-Time header, so it must not be recomputed between the two.
                mCurrTime = String.valueOf((System.currentTimeMillis() / 1000));
                JSONObject freeLoginBaseJson = new JSONObject(loginInfo);
                // opt gives null for a missing key and String.valueOf turns that into the text
                // "null", so both fields are always strings; openId also feeds the URL query.
                freeLoginBaseJson.put("hostAppid", String.valueOf(freeLoginBaseJson.opt("hostAppid")));
                openId = String.valueOf(freeLoginBaseJson.opt("hostUserID"));
                freeLoginBaseJson.put("hostUserID", openId);
                // 调用qimei接口获取
                freeLoginBaseJson.put("imei", DeviceUtils.getQImei());
                freeLoginBaseJson.put("channel", YSDKApi.getChannelId());
                freeLoginBaseJson.put("regchannel", YSDKApi.getRegisterChannelId());
                freeLoginBaseJson.put("platform", "yybcloudgame");
                freeLoginBaseJson.put("version", YSDKApi.getVersion());
                freeLoginBaseJson.put("openappid", YSDKSystem.getInstance().getQQAppId());
                freeLoginBaseJson.put("offerid", FreeLoginUserApiImpl.getInstance().getOfferId());
                freeLoginBaseJson.put("loginMode", FreeLoginUserApiImpl.getInstance().getLoginMode());

                String payToken = FreeLoginUserApiImpl.getInstance().getPayToken();
                freeLoginBaseJson.put("cloudPayToken", payToken);
                mLoginInfo = freeLoginBaseJson.toString();

            } catch (JSONException e) {
                // Unparseable login info is reported with flag 103101 and sent unchanged as the
                // body, still signed below.
                FreeLoginRet ret = new FreeLoginRet();
                ret.ret = -1;
                ret.flag = 103101;
                ret.msg = "request exception:" + e.toString() + ", loginInfo:" + loginInfo;
                FreeLoginUserModule.reportFreeLoginEvent(ret, System.currentTimeMillis() / 1000);
                mLoginInfo = loginInfo;
                Logger.e("sandbox", e);
            }
        } else {
            // Empty login info is sent as is, and mCurrTime stays unset on this path.
            mLoginInfo = loginInfo;
        }

        Logger.d(FreeLoginUserModule.LOG_TAG, "CloudGameFreeloginRequest>>");
        // The body bytes must come from the same mLoginInfo string that is signed below, or the
        // digest will not match what is sent.
        data = YSDKTextUtils.getBytesUTF8(mLoginInfo);

        byte[] secretDigest = null;
        // 计算签名
        String digestBody = YSDKTextUtils.join("\n",
                new String[]{"POST", "/cmd/" + CMD_CLOUD_LOGIN, CONTENT_TYPE, SECRET_ID, mCurrTime, mLoginInfo});
        secretDigest = CipherUtils.hmacSha256(YSDKTextUtils.getBytesUTF8(digestBody),
                YSDKTextUtils.getBytesUTF8(SECRET_KEY));
        // NO_WRAP keeps the Base64 text free of line breaks so it fits in one header value.
        mSecretDigest = Base64.encodeToString(secretDigest, Base64.NO_WRAP);

        mRspHandler = rspHandler;
    }

    @Override
    protected String getUrl() {
        String url = "";

        try {
            // Any exception from building the base params leaves the query part empty, and the
            // request still goes to the command URL.
            url = getBaseParams(ePlatform.QQ, openId);
        } catch (Exception e) {
        }

        // The command URL already ends with '?', so the base params are appended directly after
        // it.
        url = CloudGameRequestHelper.genReqUrl(CMD_CLOUD_LOGIN) + url;
        return url;
    }

    @Override
    public void setURLConnectionCustomParam(HttpURLConnection urlConnection) {
        super.setURLConnectionCustomParam(urlConnection);

        urlConnection.setRequestProperty("Content-Type", CONTENT_TYPE);
        urlConnection.setRequestProperty(HEADER_PARAMS_AUTH_SECRET_ID, SECRET_ID);
        urlConnection.setRequestProperty(HEADER_PARAMS_AUTH_SECRET_DIGEST, mSecretDigest);
        urlConnection.setRequestProperty(HEADER_PARAMS_AUTH_REQUEST_TIME, String.valueOf(mCurrTime));
    }

    @Override
    protected void onRequestSuccess(int statusCode, SafeJSONObject response) {

        CloudGameFreeloginResponse cloudGameFreeloginResponse = new CloudGameFreeloginResponse();
        cloudGameFreeloginResponse.parseSuccessResponse(statusCode, response);

        if (mRspHandler != null) {
            mRspHandler.onResponse(cloudGameFreeloginResponse);
        }
    }

    @Override
    protected void onRequestFailure(int statusCode, String msg) {

        // Failures yield a response object too, so the handler handles both outcomes in one place.
        CloudGameFreeloginResponse cloudGameFreeloginResponse = new CloudGameFreeloginResponse();
        cloudGameFreeloginResponse.parseFailureResponse(statusCode, msg);

        if (mRspHandler != null) {
            mRspHandler.onResponse(cloudGameFreeloginResponse);
        }
    }
}
