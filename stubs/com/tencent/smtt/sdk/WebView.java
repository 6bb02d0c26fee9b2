/*
 * Stand-in for the browser engine's WebView, not the engine: the platform's android.webkit.WebView
 * under the engine's name. See README.md.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }
}
