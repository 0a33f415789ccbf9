/*
 * Checks the push notification page PopupActivity and the WeChat entry activity. notification
 * builds PopupActivity with a title, a summary and an optional ext JSON. When ext holds a url, the
 * page loads it into a WebView with a progress bar, an error panel and a back button. When ext has
 * no url, the page starts FlashActivity and finishes at once. The WebView's JavaScript interface
 * "bridge" offers getKey, which returns an MD5 sign only while the loaded host matches HOME's
 * host, and backToGame.
 */
package com.dorvolin.myll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dorvolin.myll.wxapi.WXEntryActivity;
import com.dorvolin.sdk.alipush.PopupActivity;
import com.dorvolin.sdk.config.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class PushAndWeChatTest {

    /**
     * For getKey only the host of HOME counts: GAME.example with another path is still signed,
     * while the same path on another host is not.
     */
    static final String HOME = "http://game.example/events/home.html";

    /**
     * ext is added only when given.
     */
    private static PopupActivity notification(String ext) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupActivity.class)
                .putExtra("title", "活动").putExtra("summary", "新活动开始了");
        if (ext != null) {
            intent.putExtra("ext", ext);
        }
        return Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
    }

    private static <T extends View> T view(Activity activity, String idName) {
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    /**
     * Leaving the page must start FlashActivity and finish the popup. The back tests mark the
     * popup as task root before this check.
     */
    private static void assertBackInGame(Activity activity) {
        assertEquals(FlashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Calls a public bridge method by reflection, with no argument when arg is null and with one
     * String otherwise.
     */
    private static Object bridge(WebView web, String method, String arg) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("bridge");
        return arg == null ? bridge.getClass().getMethod(method).invoke(bridge)
                : bridge.getClass().getMethod(method, String.class).invoke(bridge, arg);
    }

    /**
     * Signum 1 makes BigInteger read the digest as positive, and %032x pads it with zeros, so a
     * digest whose first byte is 0x0a still gives 32 hex digits starting with "0a".
     */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void notificationOpensItsPageWithProgressErrorAndBack() throws Exception {
        PopupActivity popup = notification("{\"url\":\"" + HOME + "\"}");
        WebView web = view(popup, "webView");
        assertEquals(HOME, shadowOf(web).getLastLoadedUrl());

        ProgressBar progress = view(popup, "progressBar1");
        // Progress below 100 shows the bar at that value, and 100 hides it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // A load error shows the false_ll panel. Tapping falseimage hides the panel and reloads
        // exactly once.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "no network", HOME);
        assertEquals(View.VISIBLE, view(popup, "false_ll").getVisibility());
        view(popup, "falseimage").performClick();
        assertEquals(View.GONE, view(popup, "false_ll").getVisibility());
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // With history, back_ib goes back inside the WebView and keeps the activity. Without
        // history, and as task root, it returns to the game.
        shadowOf(web).setCanGoBack(true);
        view(popup, "back_ib").performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(popup.isFinishing());
        shadowOf(web).setCanGoBack(false);
        shadowOf(popup).setIsTaskRoot(true);
        view(popup, "back_ib").performClick();
        assertBackInGame(popup);

        // The system back key on a fresh popup ends in FlashActivity the same way.
        PopupActivity again = notification("{\"url\":\"" + HOME + "\"}");
        shadowOf(again).setIsTaskRoot(true);
        again.onBackPressed();
        assertBackInGame(again);
    }

    @Test
    public void getKeySignsOnlyOnTheHomeHost() throws Exception {
        SdkConfig.setToken("tk1");
        PopupActivity popup = notification("{\"url\":\"" + HOME + "\"}");
        WebView web = view(popup, "webView");
        WebViewClient client = shadowOf(web).getWebViewClient();

        client.onPageStarted(web, "http://GAME.example/events/other.html", null);
        // The keys are sorted (a before b) and joined as k=v with &, then &token=tk1 is appended
        // and the salt is put in front before hashing. The space in "x y" stays unencoded.
        assertEquals(md5("YOUR_SIGN_SALTa=1&b=x y&token=tk1"), bridge(web, "getKey", "{\"b\":\"x y\",\"a\":\"1\"}"));
        // An empty object signs the salt alone, with no token part.
        assertEquals(md5("YOUR_SIGN_SALT"), bridge(web, "getKey", "{}"));
        client.onPageStarted(web, "http://other.example/events/home.html", null);
        // On a different host, getKey returns an empty string.
        assertEquals("", bridge(web, "getKey", "{\"a\":\"1\"}"));

        shadowOf(popup).setIsTaskRoot(true);
        bridge(web, "backToGame", null);
        assertBackInGame(popup);
    }

    @Test
    public void notificationWithoutUrlOpensTheLauncher() {
        assertBackInGame(notification("{\"id\":\"7\"}"));
    }

    @Test
    public void weChatRequestOpensTheAppAndShownMessageToastsItsExtInfo() {
        // wx_req "get" starts FlashActivity, while "show" toasts the text of wx_ext_info.
        Intent get = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("wx_req", "get");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, get).setup().get();
        assertEquals(FlashActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        Intent show = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("wx_req", "show").putExtra("wx_ext_info", "room=42");
        Robolectric.buildActivity(WXEntryActivity.class, show).setup();
        assertEquals("room=42", ShadowToast.getTextOfLatestToast());
    }
}
