/*
 * Reads values from the application's manifest meta-data. getAppId and getServerUrl are fixed-key
 * shortcuts over getValue.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest 中 application 的 meta-data 配置
 */
public class MetadataHelper {

    public static String getAppId(Context context) {
        return getValue(context, "SDK_APP_ID");
    }

    public static String getServerUrl(Context context) {
        return getValue(context, "SDK_SERVER_URL");
    }

    /**
     * 配置项的值，没有该项时返回 ""
     */
    public static String getValue(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // An app with no meta-data at all has a null bundle; that case and a missing key both
            // give "".
            Object value = metaData == null ? null : metaData.get(name);
            // String.valueOf turns non-string entries, such as a value the manifest stored as a
            // number, into text.
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
