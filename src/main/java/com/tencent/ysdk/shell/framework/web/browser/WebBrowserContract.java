/*
 * Defines the MVP pairing for the embedded browser. The view owns the WebView, its window, the
 * error page and page-load callbacks, and passes close events to the presenter through
 * onBrowserClose. The presenter loads URLs and sets up WebView settings, cookies, the JS bridge
 * and state listeners.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.shell.framework.mvp.BasePresenter;
import com.tencent.ysdk.shell.framework.mvp.BaseView;

import java.util.HashMap;

public interface WebBrowserContract {

    interface Presenter extends BasePresenter {

        void loadURL(String url);

        void loadURL(String url, HashMap<String, String> extraData);

        /**
         * The three overloads differ only in whether request headers and extra data are passed
         * with the URL.
         */
        void loadURL(String url, HashMap<String, String> headers, HashMap<String, String> extraData);

        /**
         * view 传送关闭类型至presenter
         */
        void onBrowserClose(int closeType);

        int getWebViewType();

        void onPause();

        void onResume();

        void initWebViewSettings();

        void removeCookie(Context context);

        void initJSBridge();

        void regOnBrowserStateChangeListener(YSDKWebBrowser.OnBrowserStateChangeListener listener);
    }

    interface View extends BaseView<WebBrowserContract.Presenter> {

        void initView();

        WebView getWebView();

        /**
         * The return type is written in full because the nested View interface hides
         * android.view.View inside this contract.
         */
        android.view.View getView();

        Context getContext();

        void setSize(float width, float height);

        void showErrorPage(boolean show);

        void setFailingUrl(WebView view, String url);

        /**
         * 构造浏览器窗口
         */
        void buildWindow();

        /**
         * Takes the same close type that FloatWindowWebView forwards to the presenter's
         * onBrowserClose.
         */
        void closeH5(int type);

        void setExtraData(HashMap<String, String> extraData);

        void pageLoadStart(String url);

        void pageLoadFinish(long time);
    }
}
