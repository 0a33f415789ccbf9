// Stand-in for the ByteDance (Toutiao) app log SDK's TeaAgent (the real SDK is not available):
// logs each call to Logcat instead of reporting it.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {

    private static final String TAG = "TeaAgent";

    public static void init(Context context, String aid, String channel) {
        Log.i(TAG, "init aid=" + aid + " channel=" + channel + " for " + describe(context));
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + describe(context));
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + describe(context));
    }

    private static String describe(Context context) {
        if (context == null) {
            return "null";
        }
        String name = context.getClass().getSimpleName();
        if (name.length() > 0) {
            return name;
        }
        return context.getPackageName();
    }
}
