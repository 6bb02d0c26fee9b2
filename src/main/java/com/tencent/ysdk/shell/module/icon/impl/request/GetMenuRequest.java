/*
 * Builds the GetMenu GET URL from the base params plus a URL-encoded token, menu tag and icon
 * version. Either outcome of the request becomes a GetMenuResponse passed to the one response
 * handler. Success and failure both reach onResponse, so the handler must tell them apart from the
 * parsed response.
 */
package com.tencent.ysdk.shell.module.icon.impl.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.request.HttpRequest;
import com.tencent.ysdk.shell.framework.request.HttpResponseHandler;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.SafeJSONObject;
import com.tencent.ysdk.shell.module.icon.IconApiImpl;

import java.net.URLEncoder;

/**
 * Asks the service for the icon and its menu for the signed-in user: a GET of the GetMenu command
 * with the user's open id, platform and token, and the menu tag already held.
 */
public class GetMenuRequest extends HttpRequest {
    private static final String TAG = "YSDK ICON";
    private static final String CMD_GET_MENU = "/icon/GetMenu";

    private final ePlatform mPlatform;
    private final String mOpenId;
    private final String mToken;
    private final String mMenuTag;
    private final HttpResponseHandler<GetMenuResponse> mRspHandler;

    public GetMenuRequest(ePlatform platform, String openId, String token, String menuTag,
                          HttpResponseHandler<GetMenuResponse> rspHandler) {
        super(CMD_GET_MENU);
        mPlatform = platform;
        mOpenId = openId;
        mToken = token;
        mMenuTag = menuTag;
        mRspHandler = rspHandler;
    }

    @Override
    protected String getUrl() {
        // If any encoding step throws, the query stays empty and the URL goes out with no
        // parameters; the error is only logged.
        String query = "";
        try {
            // A null menu tag is sent as an empty menu_tag; a null token or version makes
            // URLEncoder throw, and the catch below takes it.
            query = "?" + getBaseParams(mPlatform, mOpenId)
                    + "&token=" + URLEncoder.encode(mToken, "UTF-8")
                    + "&menu_tag=" + URLEncoder.encode(mMenuTag == null ? "" : mMenuTag, "UTF-8")
                    + "&version=" + URLEncoder.encode(IconApiImpl.getInstance().getIconVersion(), "UTF-8");
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return super.getUrl() + query;
    }

    @Override
    protected void onRequestSuccess(int statusCode, SafeJSONObject response) {
        // Each outcome gets a fresh response object; parseSuccessResponse reads the status code
        // and the JSON body.
        GetMenuResponse getMenuResponse = new GetMenuResponse();
        getMenuResponse.parseSuccessResponse(statusCode, response);
        mRspHandler.onResponse(getMenuResponse);
    }

    @Override
    protected void onRequestFailure(int statusCode, String msg) {
        // The failure path reads only the status code and message, but still goes to the same
        // onResponse.
        GetMenuResponse getMenuResponse = new GetMenuResponse();
        getMenuResponse.parseFailureResponse(statusCode, msg);
        mRspHandler.onResponse(getMenuResponse);
    }
}
