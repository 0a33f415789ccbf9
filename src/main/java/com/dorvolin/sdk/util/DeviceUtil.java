/*
 * Returns the app's display label, read from its application info, as a String.
 */
package com.dorvolin.sdk.util;

import android.content.Context;

public class DeviceUtil {

    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
