package com.dorvolin.sdk.util;

import android.util.Log;

/**
 * SDK日志，DEBGU_ON 为 false 时不输出
 */
public class Logger {

    public static boolean DEBGU_ON = true;
    private static final String TAG = "SYSSWLSDK";

    public static void d(String msg) {
        if (DEBGU_ON) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (DEBGU_ON) {
            Log.e(TAG, msg);
        }
    }
}
