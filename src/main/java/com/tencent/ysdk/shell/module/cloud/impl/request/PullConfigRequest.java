/*
 * Builds a POST whose body is a JSON object made from every public field of a
 * PullConfigRequestPara that is not null. Both the success and the failure result are wrapped in a
 * PullConfigResponse. Each response goes to the one handler given at construction.
 */
package com.tencent.ysdk.shell.module.cloud.impl.request;

import com.tencent.ysdk.shell.framework.request.HttpRequest;
import com.tencent.ysdk.shell.framework.request.HttpResponseHandler;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.SafeJSONObject;
import com.tencent.ysdk.shell.libware.util.YSDKTextUtils;

import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * Pulls the cloud settings: a POST of the parameters, as JSON, to the PullConfig command.
 */
public class PullConfigRequest extends HttpRequest {
    private static final String CMD_PULL_CONFIG = "/config/PullConfig";
    private final HttpResponseHandler<PullConfigResponse> mRspHandler;

    public PullConfigRequest(PullConfigRequestPara para, HttpResponseHandler<PullConfigResponse> rspHandler) {
        super(CMD_PULL_CONFIG);
        mRspHandler = rspHandler;
        JSONObject body = new JSONObject();
        try {
            // getFields lists the public fields, which the JSON keys take their names from, so a
            // new public field in PullConfigRequestPara is sent with no change here.
            for (Field field : PullConfigRequestPara.class.getFields()) {
                // Null strings are left out, but int fields are boxed and never null. So scene,
                // appVersionCode and platform are always sent, even as 0.
                if (field.get(para) != null) {
                    body.put(field.getName(), field.get(para));
                }
            }
        } catch (Exception e) {
            // If reading a field fails, the fields put so far are still sent.
            Logger.e("YSDK Settings", e);
        }
        // The body becomes the request's data as UTF-8 bytes.
        data = YSDKTextUtils.getBytesUTF8(body.toString());
    }

    @Override
    protected void onRequestSuccess(int statusCode, SafeJSONObject response) {
        PullConfigResponse pullConfigResponse = new PullConfigResponse();
        pullConfigResponse.parseSuccessResponse(statusCode, response);
        mRspHandler.onResponse(pullConfigResponse);
    }

    @Override
    protected void onRequestFailure(int statusCode, String msg) {
        // The failure is reported through the same handler as a success, so the handler has to
        // tell the two apart from the response itself.
        PullConfigResponse pullConfigResponse = new PullConfigResponse();
        pullConfigResponse.parseFailureResponse(statusCode, msg);
        mRspHandler.onResponse(pullConfigResponse);
    }
}
