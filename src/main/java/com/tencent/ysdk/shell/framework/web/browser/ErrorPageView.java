/*
 * Shows an error overlay, built from a named layout inflated into this RelativeLayout, whose
 * refresh button hides the overlay, reloads the web view and shows that web view again.
 * setFailingUrl supplies that web view and must be called before the button is clicked, because
 * the click handler uses mWebView without a null check.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.shell.libware.ui.res.Res;

public class ErrorPageView extends RelativeLayout {

    private static final String UI_ID_ICON_ERROR_ICON = "com_tencent_ysdk_icon_error_icon";
    private static final String UI_ID_ICON_ERROR_TITLE = "com_tencent_ysdk_icon_error_title";
    private static final String UI_ID_ICON_ERROR_WORD = "com_tencent_ysdk_icon_error_word";

    private static final String UI_ID_ICON_FRESH_BUTTON = "com_tencent_ysdk_icon_fresh_btn";

    private static final String UI_LAYOUT_ERRORPAGE = "com_tencent_ysdk_icon_errerpage";

    private ImageView mErrorImg;

    private TextView mErrorTitle;

    private TextView mErrorText;

    private Button mFreshBtn;

    // 主webview引用
    private WebView mWebView;

    // FailingUrl
    private String mFailingUrl;

    private LayoutInflater mInflater;

    /**
     * Hides the overlay first, then reloads the web view's current page and makes the web view
     * visible, so the reload is seen in place of the error page.
     */
    private OnClickListener defaultListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            setVisibility(View.GONE);
            mWebView.reload();
            mWebView.setVisibility(View.VISIBLE);
        }
    };

    public ErrorPageView(Context context) {
        super(context);
        initViews(context);
    }

    public ErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ErrorPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        mInflater = LayoutInflater.from(context);
        try {
            // Inflating with this view as the root attaches the layout's children directly under
            // this RelativeLayout. If inflation throws, the exception is only printed and the
            // lookups below still run.
            mInflater.inflate(Res.layout(UI_LAYOUT_ERRORPAGE), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mErrorImg = (ImageView)findViewById(Res.id(UI_ID_ICON_ERROR_ICON));
        mErrorTitle = (TextView)findViewById(Res.id(UI_ID_ICON_ERROR_TITLE));
        mErrorText = (TextView)findViewById(Res.id(UI_ID_ICON_ERROR_WORD));

        mFreshBtn = (Button)findViewById(Res.id(UI_ID_ICON_FRESH_BUTTON));
        mFreshBtn.setOnClickListener(defaultListener);
    }

    /**
     * Stores the web view that the refresh button reloads. The URL is kept alongside it, but the
     * click handler calls reload() and never loads this URL.
     */
    public void setFailingUrl(WebView view, String url) {
        mWebView = view;
        mFailingUrl = url;
    }
}
