/*
 * Extends the X5 library's WebView and turns on JavaScript and DOM storage whenever it is built
 * from a layout; all other settings keep their defaults.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.tencent.smtt.sdk.WebView;

/**
 * 游戏页面的 WebView：打开 JavaScript 与 DOM storage
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
