package com.tencent.ysdk.shell.framework.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.YSDKSystem;
import com.tencent.ysdk.shell.libware.util.SafeJSONObject;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * A request that YSDKServer sends: to the service domain plus the path given, or to the address
 * getUrl gives. With data it is a POST of that body, else a GET. A 200 answer that reads as JSON
 * goes to onRequestSuccess, anything else to onRequestFailure, both on the UI thread.
 */
public abstract class HttpRequest {
    private static final int TIMEOUT = 10000;
    private final String mUrl;
    protected byte[] data = null;

    public HttpRequest(String url) {
        mUrl = url;
    }

    protected String getUrl() {
        return YSDKSystem.getInstance().getDomain() + mUrl;
    }

    public void setURLConnectionCustomParam(HttpURLConnection urlConnection) {
        urlConnection.setConnectTimeout(TIMEOUT);
        urlConnection.setReadTimeout(TIMEOUT);
    }

    /**
     * The query every request carries: app id, open id and platform.
     */
    protected String getBaseParams(ePlatform platform, String openId) throws UnsupportedEncodingException {
        return "appid=" + URLEncoder.encode(YSDKSystem.getInstance().getQQAppId(), "UTF-8")
                + "&openid=" + URLEncoder.encode(openId, "UTF-8")
                + "&platform=" + platform.val();
    }

    protected abstract void onRequestSuccess(int statusCode, SafeJSONObject response);

    protected abstract void onRequestFailure(int statusCode, String msg);
}
