/*
 * Initialises third-party services when a process starts, choosing the work by the current process
 * name. The main process sets up analytics, the X5 web engine, app logging and push, while the
 * channel process sets up push only. The X5 callbacks set AppParams.isX5Finish, which
 * FlashActivity polls to decide when to leave the splash screen.
 */
package com.dorvolin.xlby;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.dorvolin.sdk.SYSSWLSDK;
import com.dorvolin.sdk.util.GetAPPLogConf;
import com.dorvolin.sdk.util.Logger;
import com.tencent.smtt.sdk.QbSdk;

import java.util.List;

public class MyApplication extends Application {

    private final static String TAG = "Init";
    private static final String mainProcess = "com.dorvolin.xlby";
    private final static String PACKAGE_NAME = "com.dorvolin.xlby";
    private static final String channelProcess = "com.dorvolin.xlby:channel";
    private CloudPushService pushService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Logging is switched off before any SDK setup runs.
        Logger.DEBUG_ON = false;
        // getProcessName can return null; String.valueOf turns that into the text "null", which
        // matches no case, so the switch does not throw on a null string.
        String processName = getProcessName(this);
        // onCreate runs once in each process. Only the main process sets up analytics, X5 and app
        // logging. Any other process name, or none found, skips all initialisation.
        switch (String.valueOf(processName)) {
            case mainProcess:
                SYSSWLSDK.getInstance().initTCAgent(this);
                QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
                    // Either callback sets the flag, so whichever finishes first ends the splash
                    // wait.
                    @Override
                    public void onViewInitFinished(boolean arg0) {
                        Log.d("appX5", " onViewInitFinished is " + arg0);
                        AppParams.isX5Finish= true;
                    }
                    @Override
                    public void onCoreInitFinished() {
                        Log.d("appX5", " onCoreInitFinished  " );
                        AppParams.isX5Finish= true;
                    }
                    });

                /**
                 * 初始化App Log日志
                 */
                GetAPPLogConf.init(getApplicationContext());
                SYSSWLSDK.getInstance().AppLogInit(getApplicationContext());

                /**
                 * init sdk
                 */
                SYSSWLSDK.getInstance().initCloudChannel(this);
                SYSSWLSDK.getInstance().initPushRegister(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                break;
            case channelProcess:
                /**
                 * 子进程，不再进行其他SDK初始化
                 */
                SYSSWLSDK.getInstance().initCloudChannel(this);
                SYSSWLSDK.getInstance().initPushRegister(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                break;
            default:
                break;
        }

    }

    /**
     * Finds this process's name by matching its pid in the running-process list; returns null if
     * the list is null or if no entry with a non-null name matches.
     */
    private String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid && procInfo.processName != null) {
                return procInfo.processName;
            }
        }
        return null;
    }
}
