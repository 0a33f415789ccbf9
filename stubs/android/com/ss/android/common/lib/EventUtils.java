// Stand-in for the ByteDance (Toutiao) ad attribution SDK's EventUtils (the real SDK is not available):
// logs the event to Logcat instead of reporting it.
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {

    private static final String TAG = "EventUtils";

    public static void setRegister(String method, boolean isSuccess) {
        Log.i(TAG, "setRegister method=" + method + " isSuccess=" + isSuccess);
    }
}
