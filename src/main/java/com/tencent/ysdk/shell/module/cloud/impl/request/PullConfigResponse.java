package com.tencent.ysdk.shell.module.cloud.impl.request;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.request.HttpResponse;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.util.SafeJSONObject;
import com.tencent.ysdk.shell.module.hades.HadesApi;

public class PullConfigResponse extends HttpResponse {

    /**
     * 拉取配置返回
     */
    private final static String UNION_MONITOR = "union_monitor";
    private final static String PARAM_RESULT = "data";
    private final static String PARAM_PATCH_INFO = "patch_info";
    private final static String PARAM_CONFIG_INFO = "sdk_conf";
    private final static String PARAM_TIME_STAMP = "time";
    private final static String PARAM_DEX_INFO = "dex_info";

    public String mPatchInfo = "";
    public String mConfigInfo = "";
    public String mLastTime = "";
    public String mDexInfo = "";

    @Override
    public void parseJson(SafeJSONObject json) {
        super.parseBaseJson(json);
        if (ret == 0) {
            parsePullConfigResponseJson(json);
        } else {
            Logger.w("AntiAddiction", json.toString());
        }
    }

    private void parsePullConfigResponseJson(SafeJSONObject json) {
        try {
            mLastTime = json.getString(PARAM_TIME_STAMP);
            if (!json.has(PARAM_RESULT)) {
                Logger.w("AntiAddiction", json.toString());
                return;
            }
            SafeJSONObject data = new SafeJSONObject(json.getJSONObject(PARAM_RESULT));
            mPatchInfo = data.optString(PARAM_PATCH_INFO, "");
            mConfigInfo = data.optString(PARAM_CONFIG_INFO, "");
            HadesApi.checkEnv();
            if (!data.has(PARAM_DEX_INFO)) {
                return;
            }
            mDexInfo = data.optString(PARAM_DEX_INFO, "");
            // parse dex_info
            SafeJSONObject dexInfoJsonObj = new SafeJSONObject(mDexInfo);
            String mainClass = dexInfoJsonObj.optString("main", "");
            String dexMd5 = dexInfoJsonObj.optString("md5", "");
            String downloadUrl = dexInfoJsonObj.optString("url", "");

            if (TextUtils.isEmpty(mainClass) || TextUtils.isEmpty(dexMd5) || TextUtils.isEmpty(downloadUrl)) {
                return;
            }
            HadesApi.getInstance(downloadUrl, dexMd5, mainClass);
        } catch (Exception e) {
            Logger.e("AntiAddiction", "error=" + e.getMessage());
        }
    }
}
