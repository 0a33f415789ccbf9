/*
 * Finds a package's launcher activity by querying for ACTION_MAIN with CATEGORY_LAUNCHER, limited
 * to that package.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class GetLauncherActivityUtil {

    /**
     * 该包的启动 Activity 类名，没有时返回 null
     */
    public static String getLauncherActivityNameByPackageName(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        // When several activities match, the class name of the first one the package manager
        // returns is used.
        return activities.isEmpty() ? null : activities.get(0).activityInfo.name;
    }
}
