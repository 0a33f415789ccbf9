// Stand-in for the Tencent X5 SDK's WebViewClient (the real SDK is not available):
// overridable page-load hooks, called by the stand-in com.tencent.smtt.sdk.WebView.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

    /** Overridable no-op hook. */
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    /** Overridable no-op hook. */
    public void onPageFinished(WebView view, String url) {
    }

    /** Overridable hook; by default the WebView loads the URL itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
