package com.tencent.ysdk.shell.framework.web.jsbridge;

import com.tencent.smtt.sdk.WebView;

/**
 * The bridge between the page in a browser view and the SDK; one per browser, made when the browser
 * sets up its page.
 */
public class JsBridge {
    private final WebView mWebView;

    public JsBridge(WebView webView) {
        mWebView = webView;
    }
}
