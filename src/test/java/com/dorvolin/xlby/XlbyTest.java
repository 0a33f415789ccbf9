/*
 * Tests the xlby app's own application and activity. Startup is checked through log lines by tag.
 * The normal process logs the analytics, X5 and push init lines, a ":channel" process logs only
 * push, and a null process name logs neither push nor analytics. The activity is then driven
 * through the same login, bridge, pay, permission and back flows as the myll tests, with app10002
 * as the app id.
 */
package com.dorvolin.xlby;

import static com.dorvolin.Shell.call;
import static com.dorvolin.Shell.last;
import static com.dorvolin.Shell.logged;
import static com.dorvolin.Shell.signed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.dorvolin.Shell;
import com.dorvolin.sdk.config.SdkConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

/** xlby's own MainActivity and MyApplication, from its launcher. */
@RunWith(RobolectricTestRunner.class)
public class XlbyTest {

    /**
     * The game page URL on the loopback test port, expected in show_et and in the WebView after
     * login.
     */
    static final String GAME_URL = "http://127.0.0.1:18765/game/index.html";
    /**
     * The script loaded into the page when a bridge call's sign is refused.
     */
    static final String SIGN_ERROR = "javascript:checkSignError(\"签名错误\")";

    @Test
    public void startsEverythingAndShowsTheLogin() throws Exception {
        // Robolectric creates the application before the test body runs, so these init lines are
        // already logged before launch.
        assertTrue(logged("TCAgent", "init appId=app10002"));
        assertTrue(logged("QbSdk", "initX5Environment"));
        assertTrue(logged("TeaAgent", "init aid=app10002"));
        assertTrue(logged("MiPushRegister", "register appId=YOUR_MIPUSH_APP_ID"));
        Activity main = Shell.launch();
        assertTrue(main instanceof MainActivity);
        assertNotNull(Shell.view("login_layout"));
        // The log is cleared so that the onPause line can only come from the pause below.
        ShadowLog.clear();
        Shell.main.pause();
        assertTrue(logged("TeaAgent", "onPause"));
    }

    @Test
    public void channelProcessOnlyStartsPush() {
        // Starts a fresh MyApplication under the channel process name, where push registers but
        // analytics and X5 never init.
        Shell.startInProcess(new MyApplication(), "com.dorvolin.xlby:channel");
        assertTrue(logged("CloudPush", "deviceId="));
        assertTrue(logged("MiPushRegister", "register"));
        assertFalse(logged("TCAgent", "init"));
        assertFalse(logged("QbSdk", "init"));
    }

    @Test
    public void loginLoadsTheGameAndBackTwiceExits() throws Exception {
        Activity main = Shell.launch();
        Shell.login("player1", "secret1");
        assertEquals(GAME_URL, ((EditText) main.findViewById(R.id.show_et)).getText().toString());
        WebView web = main.findViewById(R.id.x5_webview);
        assertEquals(GAME_URL, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, GAME_URL);
        assertEquals(View.GONE, main.findViewById(R.id.iv).getVisibility());

        main.findViewById(R.id.show_shut).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.show).getVisibility());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void bridgeReportsAreCheckedAndPayIsAnsweredUnpaid() throws Exception {
        Activity main = Shell.launch();
        Shell.login("player1", "secret1");
        WebView web = main.findViewById(R.id.x5_webview);

        // A JSON roleLevel with the sign "bad" is refused with the sign-error script.
        call(web, "roleLevel", "{\"user_id\":\"x1\",\"role_id\":\"r1\",\"level\":\"3\",\"time\":\"1\",\"game_sign\":\"bad\"}");
        assertEquals(SIGN_ERROR, shadowOf(web).getLastLoadedUrl());

        Map<String, String> role = signed("user_id", "x1", "role_id", "r1", "time", "2",
                "app_channel", "2001", "app_id", "app10002", "platform", "android");
        // Positional createRole takes user, role, time and sign. Five minutes later exactly one
        // online report must carry the signed fields.
        call(web, "createRole", "x1", "r1", "2", role.get("game_sign"));
        int online = Shell.server().calls("game/role_online").size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Shell.settle();
        assertEquals(online + 1, Shell.server().calls("game/role_online").size());
        assertEquals(role, last("game/role_online"));

        call(web, "serverLogin", "{\"user_id\":\"x1\",\"server_id\":\"s2\",\"login_time\":\"3\",\"time\":\"4\",\"game_sign\":\"g\"}");
        assertEquals("s2", last("game/server_login").get("server_id"));

        // game_role_level is empty, so the order's role_level is empty too, which the trailing |
        // in the expected string checks.
        Map<String, String> pay = signed("user_id", "x1", "game_role_id", "r1", "game_role_name", "%E5%B0%8F%E9%B8%A1",
                "game_role_level", "", "cp_trade_sn", "t1", "money", "1.00", "money_type", "CNY", "goods_id", "g1",
                "goods_name", "a%20b", "goods_desc", "c%20d", "server", "s2", "time", "5", "app_id", "app10002");
        call(web, "h5Pay", "x1", "r1", "%E5%B0%8F%E9%B8%A1", "t1", "1.00", "CNY", "g1", "a%20b", "c%20d", "s2", "5",
                pay.get("game_sign"));
        assertEquals("小鸡|a b|c d|", last("sdk/pay").get("role_name") + "|" + last("sdk/pay").get("goods_name")
                + "|" + last("sdk/pay").get("goods_desc") + "|" + last("sdk/pay").get("role_level"));
        // Changing money after signing breaks the sign.
        call(web, "h5Pay", new JSONObject(pay).put("money", "9.00").toString());
        assertEquals(SIGN_ERROR, shadowOf(web).getLastLoadedUrl());
        // two orders sent before the first check answers: each pay is the order that was checked
        int orders = Shell.server().calls("sdk/pay").size();
        Map<String, String> second = signed("user_id", "x1", "game_role_id", "r1", "game_role_name", "n",
                "game_role_level", "2", "cp_trade_sn", "t2", "money", "9.00", "money_type", "CNY", "goods_id", "g2",
                "goods_name", "y", "goods_desc", "z", "server", "s2", "time", "6", "app_id", "app10002");
        // Here the second order starts first without waiting, and then the first is sent
        // positionally. Each order must keep its own trade number and money: t1 at 1.00 and t2 at
        // 9.00.
        Shell.send(web, "h5Pay", new JSONObject(second).toString());
        call(web, "h5Pay", "x1", "r1", "%E5%B0%8F%E9%B8%A1", "t1", "1.00", "CNY", "g1", "a%20b", "c%20d", "s2", "5",
                pay.get("game_sign"));
        assertEquals(Arrays.asList("t1 1.00", "t2 9.00"), Shell.orders(orders));

        // The sample pay button sends an order whose goods name is the decoded sample name.
        main.findViewById(R.id.bts).performClick();
        Shell.settle();
        assertEquals("10 金币", last("sdk/pay").get("goods_name"));
    }

    @Test
    public void deniedStorageShowsTheOverlayAndBackOnLoginLogsOut() throws Exception {
        Activity main = Shell.launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Shell.window(R.id.setting_ll).findViewById(R.id.setting_ll).performClick();
        // Returning from settings with RESULT_OK removes the overlay, just as the cancelled result
        // does in LoginTest.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
        Shell.settle();
        assertNull(Shell.window(R.id.setting_ll));

        // Back on the login screen clears the token and shows a new login dialog.
        Dialog first = Shell.loginDialog();
        SdkConfig.setToken("s");
        Shell.click("back");
        assertEquals("", SdkConfig.token);
        assertNotNull(Shell.loginDialog());
        assertNotSame(first, Shell.loginDialog());
    }

    @Test
    public void unknownProcessStartsNothing() {
        // A null process name starts neither push nor analytics.
        Shell.startInProcess(new MyApplication(), null);
        assertFalse(logged("CloudPush", "deviceId="));
        assertFalse(logged("TCAgent", "init"));
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() throws Exception {
        // Shell.leaveSplashEarly must return null here.
        assertNull(Shell.leaveSplashEarly());
    }
}
