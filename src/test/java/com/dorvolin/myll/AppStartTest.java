/*
 * Checks in Robolectric which services the application starts in each process, and that launching
 * the app reaches the SDK login. The main-process test relies on Robolectric having created the
 * manifest's Application before the test runs, so its start-up logs are already in ShadowLog. The
 * other tests create a fresh MyApplication in a named process through Shell.startInProcess, which
 * clears the log first.
 */
package com.dorvolin.myll;

import static com.dorvolin.Shell.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorvolin.Shell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void mainProcessStartsEverythingAndTheLoginShows() throws Exception {
        assertTrue(logged("TCAgent", "init appId=app10001 channelId=2001"));
        assertTrue(logged("QbSdk", "initX5Environment"));
        assertTrue(AppParams.isX5Finish);
        assertTrue(logged("TeaAgent", "init aid=app10001"));
        assertTrue(logged("CloudPush", "deviceId="));
        assertTrue(logged("MiPushRegister", "register appId=YOUR_PUSH_APP_ID"));

        assertTrue(Shell.launch() instanceof MainActivity);
        assertNotNull(Shell.loginDialog());
        assertNotNull(Shell.view("login_username_et"));
        assertTrue(logged("TeaAgent", "onResume"));
        // Cleared so that the onPause check cannot pass on an earlier log line.
        ShadowLog.clear();
        Shell.main.pause();
        assertTrue(logged("TeaAgent", "onPause"));
    }

    @Test
    public void channelProcessOnlyStartsPush() {
        // Reset first, so the later assertFalse shows that the channel process did not set the
        // flag, instead of reading a value left by an earlier start.
        AppParams.isX5Finish = false;
        Shell.startInProcess(new MyApplication(), "com.dorvolin.myll:channel");

        assertTrue(logged("CloudPush", "deviceId="));
        assertTrue(logged("MiPushRegister", "register"));
        assertFalse(logged("TCAgent", "init"));
        assertFalse(logged("QbSdk", "initX5Environment"));
        assertFalse(logged("TeaAgent", "init"));
        assertFalse(AppParams.isX5Finish);
        // Exactly one MiPushRegister line means push registration ran once in this process.
        assertEquals(1, ShadowLog.getLogsForTag("MiPushRegister").size());
    }

    @Test
    public void unknownProcessStartsNothing() {
        // A null process name is neither the main nor the channel process, so nothing should be
        // started.
        Shell.startInProcess(new MyApplication(), null);
        assertFalse(logged("CloudPush", "deviceId="));
        assertFalse(logged("TCAgent", "init"));
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() throws Exception {
        // Null means the splash started no activity in the 12 seconds after back was pressed and
        // it was destroyed.
        assertNull(Shell.leaveSplashEarly());
    }
}
