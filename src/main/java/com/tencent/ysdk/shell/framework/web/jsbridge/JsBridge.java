package com.tencent.ysdk.shell.framework.web.jsbridge;

import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.module.share.impl.ShareJSBManager;

/**
 * The bridge between the page in a browser view and the SDK; one per browser, made when the browser
 * sets up its page. A page calls the SDK by loading
 * jsbridge://share/METHOD?seqid=N&callback=FUNCTION&(the method's parameters), and the answer
 * comes back as the call FUNCTION(N, 'METHOD', RESULT), RESULT being a JSON object.
 */
public class JsBridge {
    private static final String TAG = "YSDK JsBridge";
    private final WebView mWebView;

    public JsBridge(WebView webView) {
        mWebView = webView;
    }

    /**
     * Hands a page's call to its handler; false for a URL that is no call, which the page loads.
     */
    public boolean handleUrl(String url) {
        Uri uri = Uri.parse(url);
        if (!"jsbridge".equals(uri.getScheme()) || !"share".equals(uri.getHost())) {
            return false;
        }
        String method = uri.getLastPathSegment();
        String function = uri.getQueryParameter("callback");
        int seqid;
        try {
            seqid = Integer.parseInt(uri.getQueryParameter("seqid"));
        } catch (NumberFormatException e) {
            Logger.w(TAG, "no seqid in " + url);
            return true;
        }
        ShareJSBManager manager = ShareJSBManager.getInstance();
        if ("shareURLToQQFriend".equals(method)) {
            manager.shareURLToQQFriend(this, uri, seqid, method, function);
        } else if ("shareURLToQZone".equals(method)) {
            manager.shareURLToQZone(this, uri, seqid, method, function);
        } else if ("shareURLToWXFriend".equals(method)) {
            manager.shareURLToWXFriend(this, uri, seqid, method, function);
        } else if ("shareURLToWXTimeline".equals(method)) {
            manager.shareURLToWXTimeline(this, uri, seqid, method, function);
        } else {
            Logger.w(TAG, "no share method " + method);
        }
        return true;
    }

    public void response(String function, int seqid, String method, String result) {
        mWebView.loadUrl("javascript:" + function + "(" + seqid + ",'" + method + "'," + result + ")");
    }
}
