// Stand-in for the Tencent X5 SDK's QbSdk (the real SDK is not available):
// there is no X5 core, so initialisation finishes at once and the system WebView is used.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.Log;

public class QbSdk {

    private static final String TAG = "QbSdk";

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        Log.i(TAG, "initX5Environment: no X5 core available, using the system WebView");
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
