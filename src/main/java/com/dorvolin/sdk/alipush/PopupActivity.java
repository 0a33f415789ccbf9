/*
 * Shows a push notification's page in a WebView and gives that page a JavaScript bridge.
 * onSysNoticeOpened stores the notification's "url" as SdkConfig.homeUrl, and onCreate loads
 * SdkConfig.homeUrl. The WebViewClient records the host of each page in pageHost. The bridge's
 * getKey signs only when that host matches the home URL's host, returning an MD5 hex of a salt
 * plus the page's parameters sorted with the SDK token. Back actions and backToGame reopen the
 * app's launcher activity when this screen is the task root.
 */
package com.dorvolin.sdk.alipush;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.dorvolin.sdk.config.SdkConfig;
import com.dorvolin.sdk.util.GetLauncherActivityUtil;
import com.dorvolin.sdk.util.MessageDigestHelper;
import com.dorvolin.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupActivity extends AndroidPopupActivity {

    private WebView webView;
    private LinearLayout false_ll, falseimage;
    private ProgressBar progressBar;
    private ImageButton backImageButton;
    private TextView titleTextView;

    private Map<String, String> map = new HashMap<>();
    private String signParams = "";
    private boolean isLoadFalse = true;
    /**
     * Lower-cased host of the page now loading. WebViewClient callbacks write it and bridge calls
     * read it, and WebView runs those on different threads, hence volatile.
     */
    private volatile String pageHost;

    /**
     * Lower-cases with Locale.ROOT, so "Example.COM" and "example.com" compare equal on any device
     * locale. A null URL, or one without a host, yields null.
     */
    private static String hostOf(String url) {
        if (url == null) {
            return null;
        }
        String host = Uri.parse(url).getHost();
        return host == null ? null : host.toLowerCase(Locale.ROOT);
    }

    /**
     * True only when both hosts are known and equal. An empty or null homeUrl has no host, so this
     * stays false.
     */
    private boolean isOnHomeHost() {
        String home = hostOf(SdkConfig.homeUrl);
        return home != null && home.equals(pageHost);
    }

    public void doBack() {
        finish();
    }

    // js的获取参数方法
    public class JsBridge {

        /**
         * Exposed to page script as bridge.backToGame(). It takes the same steps as goToGame.
         */
        @JavascriptInterface
        public void backToGame() {
            // 检查本地app是否存在于task中.
            if (isTaskRoot()) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(getPackageName(), GetLauncherActivityUtil.getLauncherActivityNameByPackageName(PopupActivity.this, getPackageName())));
                startActivity(intent);
            }
            finish();
        }

        /**
         * Returns "" for any page off the home host. Otherwise it returns the MD5 hex of the salt,
         * either alone for "{}" or followed by the sorted parameters. For example,
         * {"b":"2","a":"1"} signs the salt followed by a=1&b=2&token=<token>.
         */
        @JavascriptInterface
        public String getKey(String s) {
            if (!isOnHomeHost()) {
                return "";
            }
            String input;
            // "{}" is handled apart because jsonToString would put a comma straight after the
            // opening brace and produce invalid JSON.
            if (s.equals("{}"))
                input = "YOUR_SIGN_SALT";
            else
                input = "YOUR_SIGN_SALT" + jsonToString(s);
            return MessageDigestHelper.MD5_DIGEST_HEX(input);
        }
    }

    /**
     * 对参数进行排序
     */
    public String jsonToString(String msg) {
        // Drops the last character, assumed to be "}", and appends the token as one more string
        // field. The input must therefore be JSON object text ending in a brace.
        String json = msg.substring(0, msg.length() - 1) + ","
                + "\"token\":" + "\"" + SdkConfig.token + "\"" + "}";
        map.clear();
        signParams = "";

        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator iterator = jsonObject.keys();
            String key = null;
            String value = null;
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                // getString coerces non-string values to text, so a number 5 signs as "5".
                value = jsonObject.getString(key);
                map.put(key, value);
            }
            List<Map.Entry<String, String>> mappingList = new ArrayList(map.entrySet());
            // Sorts with String.compareTo, by UTF-16 code unit, so uppercase keys come before
            // lowercase ones ("Z" before "a").
            Collections.sort(mappingList, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(final Map.Entry<String, String> mapping1, final Map.Entry<String, String> mapping2) {
                    return mapping1.getKey().compareTo(mapping2.getKey());
                }
            });

            for (Map.Entry<String, String> mapping : mappingList) {
                signParams += mapping.getKey() + "=" + mapping.getValue() + "&";
            }
            // Strips the trailing "&". The token entry guarantees at least one pair. If parsing
            // fails, the empty string set above is returned.
            signParams = signParams.substring(0, signParams.length() - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return signParams;
    }

    /**
     * 初始化webview并加载页面
     */
    private void init(String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);

        webView.addJavascriptInterface(new JsBridge(), "bridge");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Set as each page starts, so a bridge call from a page on another host is refused
                // by getKey.
                pageHost = hostOf(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title))
                    titleTextView.setText(title);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                isLoadFalse = true;
                false_ll.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every link inside this WebView, so each navigation passes through
                // onPageStarted and updates pageHost.
                view.loadUrl(url);
                return true;
            }
        });

        // Replaces the plain WebChromeClient set above. It shows the bar while loading and hides
        // it at 100.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        goToGame();
        super.onBackPressed();
    }

    /**
     * Starts the launcher activity only when this screen is the task root, as when it was opened
     * from a notification with no app screens behind it. It then closes this screen.
     */
    private void goToGame() {
        // 检查本地app是否存在于task中.
        if (isTaskRoot()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), GetLauncherActivityUtil.getLauncherActivityNameByPackageName(this, getPackageName())));
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutIdentifier(this, "min77_app_fragment_alipush_webview_layout"));
        webView = findViewById(ResourceUtil.getIdIdentifier(this, "webView"));
        false_ll = findViewById(ResourceUtil.getIdIdentifier(this, "false_ll"));
        progressBar = findViewById(ResourceUtil.getIdIdentifier(this, "progressBar1"));
        backImageButton = findViewById(ResourceUtil.getIdIdentifier(this, "back_ib"));
        backImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the WebView history first and leaves this screen only when
                // there is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    goToGame();
                }
            }
        });
        falseimage = findViewById(ResourceUtil.getIdIdentifier(this, "falseimage"));
        falseimage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isLoadFalse = false;
                webView.reload();
                false_ll.setVisibility(View.GONE);
            }
        });
        titleTextView = findViewById(ResourceUtil.getIdIdentifier(this, "category_view"));
        init(SdkConfig.homeUrl);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        // A missing "url" extra gives null, which is still stored as homeUrl. Then isOnHomeHost is
        // false and the launcher activity opens instead.
        String url = extraMap.get("url");
        Log.d("fdss", "Receive XiaoMi notification, title: " + title + ", content: " + summary + ", extraMap: " + extraMap);
        SdkConfig.setHomeUrl(url);
        if (url == null || url.length() <= 0) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), GetLauncherActivityUtil.getLauncherActivityNameByPackageName(PopupActivity.this, getPackageName())));
            startActivity(intent);
            finish();
        }
    }
}
