/*
 * Drives the game page's JavaScript bridge calls after a password login, and checks what the
 * server records for each path and what URL the WebView loads in reply. Before every test, logIn
 * launches the activity, logs in as player1 and keeps the WebView. The call method passes a method
 * name and its string arguments to Shell.call, and pageCall reads the last URL the WebView loaded,
 * which is either the game URL or a checkSignError script. Server call counts are read before a
 * call and compared after it, so earlier calls under the same path don't affect the assertions.
 */
package com.dorvolin.myll;

import static com.dorvolin.Shell.last;
import static com.dorvolin.Shell.settle;
import static com.dorvolin.Shell.signed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.dorvolin.Shell;
import com.dorvolin.sdk.config.SdkConfig;
import com.dorvolin.sdk.util.Logger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

/** The game page's calls through the bridge "Android", checked by the SDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    private Activity main;
    private WebView web;

    /**
     * Runs before every test, so main and web are set again and each test starts logged in on the
     * game page.
     */
    @Before
    public void logIn() throws Exception {
        main = Shell.launch();
        Shell.login("player1", "secret1");
        web = main.findViewById(R.id.x5_webview);
    }

    /**
     * Bridge methods take either one JSON string or separate positional strings, and both forms
     * pass through here unchanged.
     */
    private void call(String method, String... args) throws Exception {
        Shell.call(web, method, args);
    }

    /**
     * The bridge replies by loading a URL. The game URL staying in place means the call was
     * accepted, and a checkSignError script means it was refused.
     */
    private String pageCall() {
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void roleLevelIsCheckedInBothForms() throws Exception {
        // signed returns these fields plus a game_sign over them, which the positional call below
        // reuses.
        Map<String, String> level = signed("user_id", "u1", "role_id", "r1", "level", "23", "time", "100", "app_id", "app10001", "platform", "android");
        call("roleLevel", new JSONObject(level).toString());
        // The report reaches game/role_level, and the page keeps the game URL because the sign
        // matches.
        assertEquals("23", last("game/role_level").get("level"));
        assertEquals(LoginTest.GAME_URL, pageCall());

        // the sign no longer matches once a signed value changes
        call("roleLevel", "u1", "r1", "24", "100", level.get("game_sign"));
        // In the positional form (user, role, level, time, sign), the sign made for level 23 is
        // sent with level 24. The server still records 24, but the page gets the sign-error
        // script.
        assertEquals("24", last("game/role_level").get("level"));
        assertEquals("javascript:checkSignError(\"签名错误\")", pageCall());
    }

    @Test
    public void createdRoleIsReportedOnlineFiveMinutesLater() throws Exception {
        // roleOnline with sign "x" must send nothing, so the count stays the same.
        int online = Shell.server().calls("game/role_online").size();
        call("roleOnline", "u2", "r2", "200", "x");
        assertEquals(online, Shell.server().calls("game/role_online").size());

        // Positional createRole with the sign "bad" is refused with the sign-error script.
        call("createRole", "u2", "r2", "200", "bad");
        assertEquals("javascript:checkSignError(\"签名错误\")", pageCall());
        Map<String, String> role = signed("user_id", "u2", "role_id", "r2", "time", "201", "app_channel", "2001", "app_id", "app10001", "platform", "android");
        call("createRole", new JSONObject(role).toString());
        assertEquals("r2", last("game/create_role").get("role_id"));
        // Four minutes after a valid createRole, no online report may have gone out yet, and
        // settle runs before the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        settle();
        assertEquals(online, Shell.server().calls("game/role_online").size());
        // One more minute makes five, and the online report then carries exactly the fields and
        // sign sent to createRole.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        settle();
        assertEquals(role, last("game/role_online"));
    }

    @Test
    public void serverLoginReachesTheServer() throws Exception {
        call("serverLogin", "{\"user_id\":\"u3\",\"server_id\":\"s9\",\"login_time\":\"300\",\"time\":\"301\",\"game_sign\":\"g\"}");
        Map<String, String> report = last("game/server_login");
        // The values arrive as app_id, the page's fields in the order sent, then platform, so
        // joining them with | checks both content and order: app10001|s9|u3|300|301|g|android.
        assertEquals("app10001|s9|u3|300|301|g|android", String.join("|", report.values()));
    }

    @Test
    public void h5PayChecksTheSignThenOrdersWithDecodedNames() throws Exception {
        int orders = Shell.server().calls("sdk/pay").size();
        // The role and goods names are sent percent-encoded, and the order at sdk/pay must hold
        // them decoded, for example "60%20gold" becomes "60 gold".
        Map<String, String> pay = signed("user_id", "u4", "game_role_id", "r4", "game_role_name", "%E5%B0%8F%E9%B8%A1",
                "game_role_level", "7", "cp_trade_sn", "t4", "money", "6.00", "money_type", "CNY", "goods_id", "g1",
                "goods_name", "60%20gold", "goods_desc", "buy%2060%20gold", "server", "s1", "time", "400", "app_id", "app10001");
        call("h5Pay", new JSONObject(pay).toString());
        Map<String, String> order = last("sdk/pay");
        assertEquals(orders + 1, Shell.server().calls("sdk/pay").size());
        assertEquals("小鸡", order.get("role_name"));
        assertEquals("60 gold", order.get("goods_name"));
        assertEquals("buy 60 gold", order.get("goods_desc"));
        assertEquals("7", order.get("role_level"));
        // The order carries the session token that the login in logIn set.
        assertEquals(SdkConfig.token, order.get("token"));

        // Positional h5Pay with the sign "bad" is refused, and no order is added.
        call("h5Pay", "u4", "r4", "%E5%B0%8F%E9%B8%A1", "t5", "6.00", "CNY", "g1", "60%20gold", "x", "s1", "401", "bad");
        assertEquals("javascript:checkSignError(\"签名错误\")", pageCall());
        int checks = Shell.server().calls("game/check_h5_pay_sign").size();
        // A JSON object with only user_id reaches neither the sign check nor sdk/pay, so both
        // counts stay the same.
        call("h5Pay", "{\"user_id\":\"u4\"}");
        assertEquals(checks, Shell.server().calls("game/check_h5_pay_sign").size());
        assertEquals(orders + 1, Shell.server().calls("sdk/pay").size());

        // a second order sent before the first check answers: each pay is the order that was checked
        Map<String, String> second = signed("user_id", "u4", "game_role_id", "r4", "game_role_name", "x",
                "game_role_level", "7", "cp_trade_sn", "t6", "money", "9.00", "money_type", "CNY", "goods_id", "g2",
                "goods_name", "y", "goods_desc", "z", "server", "s1", "time", "402", "app_id", "app10001");
        // send starts the first pay without waiting for its answer, and call then sends the
        // second. The orders from position orders + 1 must be t4 at 6.00, then t6 at 9.00.
        Shell.send(web, "h5Pay", new JSONObject(pay).toString());
        call("h5Pay", new JSONObject(second).toString());
        assertEquals(Arrays.asList("t4 6.00", "t6 9.00"), Shell.orders(orders + 1));
    }

    @Test
    public void samplePayIsAnsweredUnpaid() throws Exception {
        // Debug logging is switched on so that the SDK's error callback text appears in the log
        // under the tag SYSSWLSDK.
        Logger.DEBUG_ON = true;
        main.findViewById(R.id.bts).performClick();
        settle();
        Map<String, String> order = last("sdk/pay");
        assertEquals("10 金币", order.get("goods_name"));
        assertEquals("愤怒的小鸡", order.get("role_name"));
        // The test passes if any log line under the tag holds the unpaid-order message.
        boolean onError = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SYSSWLSDK")) {
            onError |= item.msg.contains("订单未支付");
        }
        assertTrue(onError);
    }

    @Test
    public void unreachableServerLeavesTheGameRunning() throws Exception {
        // serverUrl points at port 1 on loopback. The failed request must neither finish the
        // activity nor replace the game page with a sign-error script.
        SdkConfig.serverUrl = "http://127.0.0.1:1/";
        call("roleLevel", "u5", "r5", "1", "500", "x");
        assertFalse(main.isFinishing());
        assertEquals(LoginTest.GAME_URL, pageCall());
    }
}
