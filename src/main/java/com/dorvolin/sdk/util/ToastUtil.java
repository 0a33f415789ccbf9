/*
 * Shows short toasts, either from given text or from a string resource looked up by name at run
 * time.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 按字符串资源名显示提示
     */
    public static void showToastRes(Context context, String name) {
        // If no string has that name, the id is 0 and getString throws
        // Resources.NotFoundException.
        showToast(context, context.getString(ResourceUtil.getStringIdentifier(context, name)));
    }
}
