/*
 * Stand-in for the QQ share SDK, not the real SDK: QQ is not there to share to, so a share answers
 * its listener at once from the Bundle it gets. A share with a target URL is answered with what
 * was shared; one without a target URL, or without an activity to share from, with an error. See
 * README.md.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer("qq", activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer("qzone", activity, params, listener);
    }

    private void answer(String target, Activity activity, Bundle params, IUiListener listener) {
        if (activity == null) {
            listener.onError(new UiError(-1, "no activity to share from"));
            return;
        }
        if (TextUtils.isEmpty(params.getString("targetUrl"))) {
            listener.onError(new UiError(-6, "targetUrl is empty"));
            return;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("appid", mAppId);
            response.put("target", target);
            for (String key : params.keySet()) {
                response.put(key, String.valueOf(params.get(key)));
            }
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage()));
            return;
        }
        listener.onComplete(response);
    }
}
