/*
 * Exercises the login dialog that the activity shows at launch: password login, input checks,
 * network failures, saved accounts, service links, the back control, the exit prompt and the
 * storage-permission overlay. Shell launches the activity and finds dialog views by id name.
 * logins() counts sdk/login calls at the server, so a test can show that a refused input sent
 * nothing. A successful login closes the dialog, shows the game URL in show_et, loads it into
 * x5_webview and sets SdkConfig.token.
 */
package com.dorvolin.myll;

import static com.dorvolin.Shell.click;
import static com.dorvolin.Shell.login;
import static com.dorvolin.Shell.settle;
import static com.dorvolin.Shell.type;
import static com.dorvolin.Shell.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvolin.Shell;
import com.dorvolin.sdk.config.SdkConfig;
import com.dorvolin.sdk.util.LoginInfoUtil;
import com.dorvolin.sdk.widget.Min77WithPasswordEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The game page URL on the loopback test port, which BridgeTest also compares page loads
     * against.
     */
    static final String GAME_URL = "http://127.0.0.1:18765/game/index.html";

    private int logins() {
        return Shell.server().calls("sdk/login").size();
    }

    /**
     * Min77WithPasswordEditText holds child views whose ids are resolved by name at run time.
     * field picks the wrapper, and idName picks the child inside it, for example the text field
     * min77_edit_et.
     */
    private static <T extends View> T inner(String field, String idName) {
        Min77WithPasswordEditText edit = view(field);
        return edit.findViewById(edit.getResources().getIdentifier(idName, "id", edit.getContext().getPackageName()));
    }

    @Test
    public void passwordLoginLoadsTheGame() throws Exception {
        Activity main = Shell.launch();
        login("player1", "secret1");

        assertNull(Shell.loginDialog());
        assertEquals(GAME_URL, ((EditText) main.findViewById(R.id.show_et)).getText().toString());
        WebView web = main.findViewById(R.id.x5_webview);
        assertEquals(GAME_URL, shadowOf(web).getLastLoadedUrl());
        // The splash image stays visible after the load starts and is hidden only once the page
        // reports it has finished.
        View splash = main.findViewById(R.id.iv);
        assertEquals(View.VISIBLE, splash.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, GAME_URL);
        assertEquals(View.GONE, splash.getVisibility());
        // The account and password pair is saved, which lets a later launch refill the password
        // for player1.
        assertEquals("secret1", LoginInfoUtil.getLoginInfo(main).get("player1"));
        assertFalse(SdkConfig.token.isEmpty());
    }

    @Test
    public void badInputIsRefusedOrAnsweredByTheServer() throws Exception {
        Shell.launch();
        int before = logins();
        // An account made only of spaces is refused like an empty one, and so is a password of a
        // single space.
        login("  ", "secret1");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        login("player1", " ");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // Neither refused input reaches sdk/login.
        assertEquals(before, logins());

        // A wrong password does reach the server, its answer is toasted, and the login dialog
        // stays open.
        login("player1", "wrong");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNotNull(Shell.loginDialog());
    }

    @Test
    public void networkFailuresAndCancelKeepTheLoginScreen() throws Exception {
        Shell.launch();
        // Port 1 gives the cannot-connect toast, while a path the server doesn't serve gives the
        // HTTP error toast with code 404.
        SdkConfig.serverUrl = "http://127.0.0.1:1/";
        login("player1", "secret1");
        assertEquals("网络无法连接，请检查网络", ShadowToast.getTextOfLatestToast());
        SdkConfig.serverUrl = "http://127.0.0.1:18765/missing/";
        login("player1", "secret1");
        assertEquals("网络异常，HTTP-Code:404", ShadowToast.getTextOfLatestToast());

        // Toasts are reset so that the null check at the end shows the late failure toasts
        // nothing.
        ShadowToast.reset();
        // a server that never answers: the player cancels the loading dialog, then the request fails late
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SdkConfig.serverUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            type("login_username_et", "player1");
            type("login_pwd_et", "secret1");
            view("login_login_btn").performClick();
            // The loading dialog is the latest dialog shown after the login click, and cancelling
            // it must close it.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof ProgressDialog);
            loading.cancel();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(loading.isShowing());
        }
        // After the socket closes and the request fails, the login dialog must still be there and
        // no toast may appear.
        settle();
        assertNotNull(Shell.loginDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedAccountsFillThePasswordAndTheEyeShowsIt() throws Exception {
        Shell.launch();
        login("player1", "secret1");
        // A second launch shows the login dialog again, with player1 already saved by the first
        // login.
        Shell.launch();
        AutoCompleteTextView account = inner("login_username_et", "min77_edit_et");
        // the account field's drop-down list, as its popup shows it (Robolectric's dialog has no window focus)
        ListView drop = new ListView(account.getContext());
        drop.setAdapter(account.getAdapter());
        drop.setOnItemClickListener(account.getOnItemClickListener());
        // The adapter lists the saved accounts, and position 0 is player1.
        assertEquals("player1", drop.getItemAtPosition(0));
        // The item click runs the account field's own listener, which must fill in the saved
        // password for that account.
        drop.performItemClick(null, 0, 0);
        Min77WithPasswordEditText password = view("login_pwd_et");
        assertEquals("secret1", password.getInputText());

        EditText passwordText = inner("login_pwd_et", "min77_edit_et");
        // The password field starts with the password variation bit set, so its text is hidden.
        assertTrue((passwordText.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0);
        // Each click on the eye control toggles between plain text and password input, so two
        // clicks hide the text again.
        inner("login_pwd_et", "min77_edit_operation_bigger_ll").performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, passwordText.getInputType());
        inner("login_pwd_et", "min77_edit_operation_bigger_ll").performClick();
        assertTrue((passwordText.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0);
    }

    @Test
    public void serviceControlsOpenTheirUrls() throws Exception {
        Activity main = Shell.launch();
        // The service control opens service/index.html through an ACTION_VIEW intent.
        click("tb_ling_login");
        Intent service = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, service.getAction());
        assertEquals("http://127.0.0.1:18765/service/index.html", service.getDataString());

        // The register screen also has the service control, plus find_pwd_gm_iv, which opens
        // gm.html.
        click("login_register_tv");
        click("tb_ling_login");
        assertEquals("http://127.0.0.1:18765/service/index.html", shadowOf(main).getNextStartedActivity().getDataString());
        click("find_pwd_gm_iv");
        assertEquals("http://127.0.0.1:18765/service/gm.html", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backOnTheLoginScreenLogsOutAndShowsLoginAgain() throws Exception {
        Shell.launch();
        Dialog first = Shell.loginDialog();
        // A token is set by hand so the back control's logout has a token to clear.
        SdkConfig.setToken("session");
        click("back");
        assertEquals("", SdkConfig.token);
        assertNotNull(Shell.loginDialog());
        // Back brings up a new login dialog object, not the first one.
        assertNotSame(first, Shell.loginDialog());
    }

    @Test
    public void urlPanelClosesAndBackTwiceExits() throws Exception {
        Activity main = Shell.launch();
        login("player1", "secret1");
        // Closing the URL panel hides it, and back presses then go to the exit check.
        main.findViewById(R.id.show_shut).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.show).getVisibility());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // The first back only toasts the press-again prompt and keeps the activity, and the second
        // back finishes it.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void deniedStoragePermissionShowsTheOverlay() throws Exception {
        Activity main = Shell.launch();
        // The activity asks for storage write permission at launch, and the request is answered
        // here as denied.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        int[] denied = {PackageManager.PERMISSION_DENIED};

        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // The denial shows an overlay in its own window, found by setting_ll. Its setting_ll
        // control opens the app-details settings for this package.
        Shell.window(R.id.setting_ll).findViewById(R.id.setting_ll).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.dorvolin.myll", settings.getDataString());
        // Coming back from settings, even with a cancelled result, removes the overlay.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        settle();
        assertNull(Shell.window(R.id.setting_ll));

        // A second denial shows the overlay again, and its cancel_ll control also removes it.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        Shell.window(R.id.setting_ll).findViewById(R.id.cancel_ll).performClick();
        settle();
        assertNull(Shell.window(R.id.setting_ll));
    }
}
