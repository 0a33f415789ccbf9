// Stand-in for the Alibaba Cloud Push SDK's PushServiceFactory (the real SDK is not available):
// a local CloudPushService whose register() makes up a device id and reports success; no network.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {

    private static final String TAG = "CloudPush";

    private static Context appContext;
    private static CloudPushService service;

    public static synchronized void init(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
        if (service == null) {
            service = new LocalCloudPushService();
        }
        Log.i(TAG, "init for " + (appContext != null ? appContext.getPackageName() : "null"));
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (service == null) {
            service = new LocalCloudPushService();
        }
        return service;
    }

    private static class LocalCloudPushService implements CloudPushService {

        private String deviceId;

        @Override
        public void register(Context context, CommonCallback callback) {
            String id;
            synchronized (this) {
                if (deviceId == null) {
                    // The made-up id lives only in this object, so a new process gets a new one,
                    // unlike the real service, whose device id stays the same for an installation.
                    deviceId = UUID.randomUUID().toString().replace("-", "");
                }
                id = deviceId;
            }
            String pkg = context != null ? context.getPackageName() : "null";
            Log.i(TAG, "register " + pkg + " deviceId=" + id);
            if (callback != null) {
                callback.onSuccess(id);
            }
        }

        @Override
        public synchronized String getDeviceId() {
            return deviceId;
        }
    }
}
