package com.dorvolin.myll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dorvolin.Shell.logged;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.dorvolin.Shell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void mainProcessStartsEverythingAndTheLoginShows() throws Exception {
        assertTrue(logged("TCAgent", "init appId=app10001 channelId=2001"));
        assertTrue(logged("QbSdk", "initX5Environment"));
        assertTrue(AppParams.isX5Finsh);
        assertTrue(logged("TeaAgent", "init aid=app10001"));
        assertTrue(logged("CloudPush", "deviceId="));
        assertTrue(logged("MiPushRegister", "register appId=YOUR_PUSH_APP_ID"));

        MainActivity main = (MainActivity) Shell.launch();
        assertNotNull(Shell.loginDialog());
        assertNotNull(Shell.view("login_username_et"));
        assertTrue(logged("TeaAgent", "onResume"));
        ShadowLog.clear();
        Shell.main.pause();
        assertTrue(logged("TeaAgent", "onPause"));
    }

    @Test
    public void channelProcessOnlyStartsPush() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo channel = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":channel", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(channel));
        ShadowLog.clear();
        AppParams.isX5Finsh = false;

        MyApplication process = new MyApplication();
        shadowOf(process).callAttach(app.getBaseContext());
        process.onCreate();

        assertTrue(logged("CloudPush", "deviceId="));
        assertTrue(logged("MiPushRegister", "register"));
        assertFalse(logged("TCAgent", "init"));
        assertFalse(logged("QbSdk", "initX5Environment"));
        assertFalse(logged("TeaAgent", "init"));
        assertFalse(AppParams.isX5Finsh);
        assertEquals(1, ShadowLog.getLogsForTag("MiPushRegister").size());
    }
}
