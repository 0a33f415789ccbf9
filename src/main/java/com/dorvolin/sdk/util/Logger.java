/*
 * Writes debug and error logs under one tag, gated by DEBUG_ON.
 */
package com.dorvolin.sdk.util;

import android.util.Log;

/**
 * SDK日志，DEBUG_ON 为 false 时不输出
 */
public class Logger {

    /**
     * Public and not final, so any code can switch logging off at run time.
     */
    public static boolean DEBUG_ON = true;
    private static final String TAG = "SYSSWLSDK";

    public static void d(String msg) {
        if (DEBUG_ON) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (DEBUG_ON) {
            Log.e(TAG, msg);
        }
    }
}
