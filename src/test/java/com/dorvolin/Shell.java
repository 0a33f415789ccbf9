package com.dorvolin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorvolin.sdk.login.host.LoginDialog;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.widget.Min77WithPasswordEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import sdkserver.SdkServer;

/** Drives an app as its user does: from the launcher, through the SDK's login dialog. */
public final class Shell {

    /** The activity that the splash opened, as the system drives it. */
    public static ActivityController<? extends Activity> main;

    public static SdkServer server() {
        return SdkServer.shared();
    }

    /** Starts the app from its launch intent and returns the activity that the splash opens. */
    public static Activity launch() throws Exception {
        server();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity flash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(flash).getNextStartedActivity();
        main = Robolectric.buildActivity(activityClass(next), next).setup();
        settle();
        return main.get();
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** The SDK's login dialog that is showing, or null. */
    public static Dialog loginDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoginDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** A view of the login dialog by its id name. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(String idName) {
        Dialog dialog = loginDialog();
        return (T) dialog.findViewById(ResourceUtil.getIdIdentifier(dialog.getContext(), idName));
    }

    public static void type(String idName, String text) {
        Shell.<Min77WithPasswordEditText>view(idName).setInputText(text);
    }

    public static void click(String idName) {
        view(idName).performClick();
        settle();
    }

    /** Logs in on the password screen and waits for the answer. */
    public static void login(String account, String password) {
        type("login_username_et", account);
        type("login_pwd_et", password);
        click("login_login_btn");
    }

    /** Waits until no SDK request is running and the main thread has run what they posted. */
    public static void settle() {
        do {
            for (int i = 0; i < 500 && networkBusy(); i++) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (networkBusy());
    }

    private static boolean networkBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("sdk-network".equals(thread.getName()) && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }
}
