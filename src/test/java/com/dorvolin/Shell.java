package com.dorvolin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;

import com.dorvolin.sdk.login.host.LoginDialog;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.widget.Min77WithPasswordEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import java.time.Duration;

import sdkserver.SdkServer;

/** Drives an app as its user does: from the launcher, through the SDK's login dialog. */
public final class Shell {

    /** Creates the app's Application as the system does in the named process of the app (e.g. ":channel"). */
    public static void startInProcess(Application application, String processName) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(processName, Process.myPid(), null)));
        ShadowLog.clear();
        shadowOf(application).callAttach(app.getBaseContext());
        application.onCreate();
    }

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

    /** Opens the app's splash from its launch intent, leaves it at once and returns what it started by the end of its wait. */
    public static Intent leaveSplashEarly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> flash = Robolectric.buildActivity(activityClass(launch), launch).setup();
        flash.get().onBackPressed();
        flash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        return shadowOf(flash.get()).getNextStartedActivity();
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

    /** Calls a method of the game page's bridge "Android" as the page would. */
    public static void call(WebView web, String method, String... args) throws Exception {
        send(web, method, args);
        settle();
    }

    /** Calls a method of the bridge "Android" without waiting for the requests that it starts. */
    public static void send(WebView web, String method, String... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
    }

    /** The parameters of the server's latest call on that path, or null. */
    public static Map<String, String> last(String path) {
        List<Map<String, String>> calls = server().calls(path);
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    /** "cp_trade_sn money" of each order that reached the server after its first `from`, sorted. */
    public static List<String> orders(int from) {
        List<String> orders = new ArrayList<>();
        for (Map<String, String> order : server().calls("sdk/pay").subList(from, server().calls("sdk/pay").size())) {
            orders.add(order.get("cp_trade_sn") + " " + order.get("money"));
        }
        Collections.sort(orders);
        return orders;
    }

    /** The given key/value pairs plus their game_sign, as a game page signs its report. */
    public static Map<String, String> signed(String... pairs) {
        Map<String, String> all = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            all.put(pairs[i], pairs[i + 1]);
        }
        all.put("game_sign", server().sign(all));
        return all;
    }

    /** The root of the window (beside the activity's own) that holds a view with that id, or null. */
    public static View window(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root.findViewById(id) != null) {
                return root;
            }
        }
        return null;
    }

    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag) && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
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
