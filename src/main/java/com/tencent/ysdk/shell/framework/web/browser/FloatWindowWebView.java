/*
 * Specialises the browser view for a floating window: building the window only makes the view
 * focusable and takes focus, and closing is reported through the presenter. closeH5 queues the
 * close on the web view with post, while removeView tears the web view down at once and reports a
 * fixed close type of 4.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;
import android.util.AttributeSet;

public class FloatWindowWebView extends WebBrowserView {

    public FloatWindowWebView(Context context, float width, float height) {
        super(context, width, height);
    }

    public FloatWindowWebView(Context context) {
        super(context);
    }

    public FloatWindowWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatWindowWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void buildWindow() {
        // The view must be focusable in touch mode, otherwise requestFocus fails while the user is
        // touching the screen.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus(android.view.View.FOCUS_DOWN);
    }

    @Override
    public void closeH5(final int type) {
        if (mWebView == null) {
            return;
        }

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Checked again here because removeView may null mWebView between posting this
                // task and running it.
                if (mWebView == null) {
                    return;
                }
                try {
                    onWebViewClose();
                    mPresenter.onBrowserClose(type);
                    if (mCloseBtn != null) {
                        mCloseBtn.setAlpha(1.0f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void removeView() {
        try {
            // Loading is stopped and history cleared before destroy. The field is then nulled so
            // later closeH5 calls return early. An exception is only printed, and it leaves
            // mWebView set.
            mWebView.stopLoading();
            mWebView.clearHistory();
            mPresenter.onBrowserClose(4);
            mWebView.destroy();
            mWebView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
