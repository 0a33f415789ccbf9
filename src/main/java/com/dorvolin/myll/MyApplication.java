/*
 * Application setup that runs in each of the app's processes and chooses its work by process name.
 * The main process starts analytics, the X5 web environment, logging and push. The ":channel" push
 * process only starts the cloud channel and push registration. Both X5 callbacks set
 * AppParams.isX5Finish, which FlashActivity polls before leaving the splash screen.
 */
package com.dorvolin.myll;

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

    private static final String TAG = "Init";
    //该应用的主进程和推送进程名称
    private static final String PACKAGE_NAME = "com.dorvolin.myll";
    private static final String mainProcess = PACKAGE_NAME;
    private static final String channelProcess = PACKAGE_NAME+":channel";
    private CloudPushService pushService;



    @Override
    public void onCreate() {
        super.onCreate();
        Logger.DEBUG_ON = false;
        String processName = getProcessName(this);
        // String.valueOf turns a null name into "null", so an unmatched process skips both cases
        // instead of throwing in the switch.
        switch (String.valueOf(processName)){
            case mainProcess:
                SYSSWLSDK.getInstance().initTCAgent(this);

                QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
                    @Override
                    public void onViewInitFinished(boolean arg0) {
                        Log.d("appX5"," onViewInitFinished is "+arg0);
                        // Either callback marks X5 as done, so the splash screen stops waiting at
                        // whichever comes first.
                        AppParams.isX5Finish =true;
                    }

                    @Override
                    public void onCoreInitFinished() {
                        Log.d("appX5"," onCoreInitFinished  ");
                        AppParams.isX5Finish =true;
                    }
                });
                GetAPPLogConf.init(getApplicationContext());
                SYSSWLSDK.getInstance().AppLogInit(getApplicationContext());
                SYSSWLSDK.getInstance().initCloudChannel(this);
                SYSSWLSDK.getInstance().initPushRegister(this,"YOUR_PUSH_APP_ID","YOUR_PUSH_APP_KEY");
                break;

            case channelProcess:
                SYSSWLSDK.getInstance().initCloudChannel(this);
                SYSSWLSDK.getInstance().initPushRegister(this,"YOUR_PUSH_APP_ID","YOUR_PUSH_APP_KEY");
                break;
        }
    }

    /**
     * Finds this process's name by matching the current pid among the running app processes.
     * Returns null when that list is unavailable or when no entry with a name matches.
     */
    private String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (processInfo.pid == android.os.Process.myPid() && processInfo.processName != null) {
                return processInfo.processName;
            }
        }
        return null;
    }
}
