/*
 * Copies every entry of the saved-accounts preferences into a new sorted map. The cast assumes
 * every value there is a String, which is how AccountUtil writes them.
 */
package com.dorvolin.sdk.util;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

public class LoginInfoUtil {

    /**
     * 本机保存的帐号 -> 密码（AccountUtil 写入），按帐号排序
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> getLoginInfo(Context context) {
        return new TreeMap<>((Map<String, String>) context.getSharedPreferences(AccountUtil.ACCOUNTS, Context.MODE_PRIVATE).getAll());
    }
}
