// Stand-in for the TalkingData analytics SDK's TCAgent (the real SDK is not available):
// logs each call to Logcat instead of reporting it.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {

    private static final String TAG = "TCAgent";

    public static void init(Context context, String appId, String channelId) {
        String pkg = context != null ? context.getPackageName() : "null";
        Log.i(TAG, "init appId=" + appId + " channelId=" + channelId + " for " + pkg);
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent eventId=" + eventId);
    }
}
