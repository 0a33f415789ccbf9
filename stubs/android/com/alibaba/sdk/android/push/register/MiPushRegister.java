// Stand-in for the Alibaba Cloud Push SDK's MiPushRegister (the real SDK is not available):
// the Xiaomi push channel registration, which here only logs.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class MiPushRegister {

    private static final String TAG = "MiPushRegister";

    public static void register(Context context, String appId, String appKey) {
        String pkg = context != null ? context.getPackageName() : "null";
        Log.i(TAG, "register appId=" + appId + " for " + pkg);
    }
}
