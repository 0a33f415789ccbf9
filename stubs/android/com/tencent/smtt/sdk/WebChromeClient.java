// Stand-in for the Tencent X5 SDK's WebChromeClient (the real SDK is not available):
// overridable progress/title hooks, called by the stand-in com.tencent.smtt.sdk.WebView.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    /** Overridable no-op hook. */
    public void onProgressChanged(WebView view, int newProgress) {
    }

    /** Overridable no-op hook. */
    public void onReceivedTitle(WebView view, String title) {
    }
}
