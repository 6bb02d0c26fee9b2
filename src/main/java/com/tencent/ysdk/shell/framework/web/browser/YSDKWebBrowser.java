/*
 * Acts as presenter for one WebBrowserContract.View. The constructor registers itself with the
 * view, configures its WebView, creates the JsBridge and installs a WebViewClient that routes page
 * events. Loads go through loadURL, which records extra data on the view and then loads with or
 * without headers. The client reports start, finish and errors to the view and to the optional
 * listener. Each browser is tied to the type and view it was built with.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.ysdk.shell.framework.web.jsbridge.JsBridge;
import com.tencent.ysdk.shell.libware.file.Logger;

import java.util.HashMap;

/**
 * The browser's presenter: loads pages into its view's WebView, shows the error page when a page
 * fails, and tells its listener when a page starts, finishes or the browser closes. The page's
 * calls of the SDK go to its JsBridge.
 */
public class YSDKWebBrowser implements WebBrowserContract.Presenter {
    private static final String TAG = "YSDK WebBrowser";

    public enum BrowserScene {
        FLOAT_MENU
    }

    public interface OnBrowserStateChangeListener {
        void onPageStart();

        void onPageFinish();

        /**
         * The type given to WebBrowserContract.Presenter.onBrowserClose.
         */
        void onClose(int type);
    }

    private final int mType;
    final WebBrowserContract.View mView;
    private BrowserScene mScene;
    private OnBrowserStateChangeListener mListener;
    private JsBridge mJsBridge;
    private long mPageStartTime;

    /**
     * Package-private so browsers come from YSDKWebBrowserManager; the bridge is made before the
     * client is set, since shouldOverrideUrlLoading reads mJsBridge.
     */
    YSDKWebBrowser(int type, WebBrowserContract.View view) {
        mType = type;
        mView = view;
        view.setPresenter(this);
        initWebViewSettings();
        initJSBridge();
        view.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // The start time is kept for onPageFinished: a page started at 1000 ms and
                // finished at 1450 ms reports 450.
                mPageStartTime = System.currentTimeMillis();
                mView.pageLoadStart(url);
                if (mListener != null) {
                    mListener.onPageStart();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                mView.pageLoadFinish(System.currentTimeMillis() - mPageStartTime);
                if (mListener != null) {
                    mListener.onPageFinish();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // True for a jsbridge call so the WebView does not navigate; any other URL returns
                // false and loads as usual.
                return mJsBridge.handleUrl(url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                Logger.w(TAG, "page failed " + errorCode + " " + description + " " + failingUrl);
                // The failing URL is handed to the error page before it is shown.
                mView.setFailingUrl(mView.getWebView(), failingUrl);
                mView.showErrorPage(true);
            }
        });
    }

    public void setScene(BrowserScene scene) {
        mScene = scene;
    }

    public void showErrorPage(boolean show) {
        mView.showErrorPage(show);
    }

    @Override
    public void loadURL(String url) {
        loadURL(url, null, null);
    }

    @Override
    public void loadURL(String url, HashMap<String, String> extraData) {
        loadURL(url, null, extraData);
    }

    @Override
    public void loadURL(String url, HashMap<String, String> headers, HashMap<String, String> extraData) {
        Logger.d(TAG, mScene + " loadURL " + url);
        // Set before loading so pageLoadStart can log this load's extra data; null replaces the
        // previous value.
        mView.setExtraData(extraData);
        if (headers == null) {
            mView.getWebView().loadUrl(url);
        } else {
            mView.getWebView().loadUrl(url, headers);
        }
    }

    @Override
    public void onBrowserClose(int closeType) {
        if (mListener != null) {
            mListener.onClose(closeType);
        }
    }

    @Override
    public int getWebViewType() {
        return mType;
    }

    @Override
    public void onPause() {
        mView.getWebView().onPause();
    }

    @Override
    public void onResume() {
        mView.getWebView().onResume();
    }

    @Override
    public void initWebViewSettings() {
        WebSettings settings = mView.getWebView().getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public void removeCookie(Context context) {
        // Clears every cookie in the app's CookieManager, with no completion callback.
        CookieManager.getInstance().removeAllCookies(null);
    }

    @Override
    public void initJSBridge() {
        mJsBridge = new JsBridge(mView.getWebView());
    }

    @Override
    public void regOnBrowserStateChangeListener(OnBrowserStateChangeListener listener) {
        // Replaces any earlier listener; null stops the callbacks, since every call checks for it.
        mListener = listener;
    }
}
