/*
 * Builds a layout of three stacked children: the WebView filling it, an error page of the same
 * size over it, and a close button pinned to the top right above both. Every constructor runs
 * initView, so the children exist before any presenter is set; the size constructor then replaces
 * the layout params. The presenter calls pageLoadStart, showErrorPage and setFailingUrl as loading
 * proceeds, while this view only shows or hides its parts.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.shell.libware.file.Logger;

import java.util.HashMap;

/**
 * The browser's view: the page, the error page over it and a close button in the top right
 * corner. Its presenter, a YSDKWebBrowser, loads the pages and hears the close.
 */
public abstract class WebBrowserView extends RelativeLayout implements WebBrowserContract.View {
    private static final String TAG = "YSDK WebBrowserView";

    protected WebView mWebView;
    protected Button mCloseBtn;
    protected WebBrowserContract.Presenter mPresenter;
    private ErrorPageView mErrorPageView;
    private HashMap<String, String> mExtraData;

    public WebBrowserView(Context context, float width, float height) {
        super(context);
        initView();
        setSize(width, height);
    }

    public WebBrowserView(Context context) {
        super(context);
        initView();
    }

    public WebBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WebBrowserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public void initView() {
        mWebView = new WebView(getContext());
        // Children are added in drawing order: the error page after the WebView so it covers it,
        // and the button last so it stays clickable over both.
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mErrorPageView = new ErrorPageView(getContext());
        mErrorPageView.setVisibility(View.GONE);
        addView(mErrorPageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mCloseBtn = new Button(getContext());
        mCloseBtn.setText("关闭");
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(mCloseBtn, params);
        mCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // dimmed while the close runs; closeH5 restores it
                mCloseBtn.setAlpha(0.6f);
                closeH5(1);
            }
        });
        // Runs after all three children exist, so it can work with the WebView, the error page and
        // the button.
        buildWindow();
    }

    @Override
    public void setPresenter(WebBrowserContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setSize(float width, float height) {
        // Float sizes are truncated, so 320.7 by 480.2 becomes 320 by 480; these plain params
        // replace any set before.
        setLayoutParams(new ViewGroup.LayoutParams((int) width, (int) height));
    }

    /**
     * The error page stands in for the page while it is shown.
     */
    @Override
    public void showErrorPage(boolean show) {
        mErrorPageView.setVisibility(show ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the WebView's place in the layout while the error page
        // covers it.
        mWebView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void setFailingUrl(WebView view, String url) {
        mErrorPageView.setFailingUrl(view, url);
    }

    @Override
    public void setExtraData(HashMap<String, String> extraData) {
        // Kept so that pageLoadStart can log it with the next page.
        mExtraData = extraData;
    }

    /**
     * A page that starts loading takes the place of an error page shown before.
     */
    @Override
    public void pageLoadStart(String url) {
        Logger.d(TAG, "load " + url + " extra " + mExtraData);
        showErrorPage(false);
    }

    @Override
    public void pageLoadFinish(long time) {
        Logger.d(TAG, "loaded in " + time + " ms");
    }

    public void hideCloseButton() {
        // GONE takes the button out of the layout, so it no longer takes clicks.
        mCloseBtn.setVisibility(View.GONE);
    }

    /**
     * The page stops loading as its window closes.
     */
    protected void onWebViewClose() {
        mWebView.stopLoading();
    }
}
