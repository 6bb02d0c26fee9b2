package com.tencent.ysdk.shell.framework.web.browser;

import java.util.HashMap;
import java.util.Map;

/**
 * One browser per type: the same view gets the same browser back, a new view a new browser.
 */
public class YSDKWebBrowserManager {
    private static final Map<Integer, YSDKWebBrowser> sBrowsers = new HashMap<Integer, YSDKWebBrowser>();

    public static synchronized YSDKWebBrowser getInstance(int type, WebBrowserContract.View view) {
        YSDKWebBrowser browser = sBrowsers.get(type);
        if (browser == null || browser.mView != view) {
            browser = new YSDKWebBrowser(type, view);
            sBrowsers.put(type, browser);
        }
        return browser;
    }
}
