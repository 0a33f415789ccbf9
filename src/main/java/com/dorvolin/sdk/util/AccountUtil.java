/*
 * Keeps saved accounts in one SharedPreferences file, mapping account name to password, and the
 * last used account in another file. saveUsername adds a name with the " " placeholder only when
 * the name is absent, so it never replaces a saved password. saveAccount always overwrites.
 * ACCOUNTS is package-visible so that LoginInfoUtil can read the same file.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本机保存的帐号：帐号 -> 密码（" " 表示没有保存密码），以及上次登录的帐号
 */
public class AccountUtil {

    static final String ACCOUNTS = "min77_accounts";
    private static final String LAST_ACCOUNT = "min77_last_account";

    public static void saveUsername(Context context, String username) {
        SharedPreferences accounts = context.getSharedPreferences(ACCOUNTS, Context.MODE_PRIVATE);
        if (!accounts.contains(username)) {
            accounts.edit().putString(username, " ").apply();
        }
    }

    public static void saveAccount(Context context, String account, String password) {
        context.getSharedPreferences(ACCOUNTS, Context.MODE_PRIVATE).edit().putString(account, password).apply();
    }

    public static void setLastAccount(Context context, String account) {
        context.getSharedPreferences(LAST_ACCOUNT, Context.MODE_PRIVATE).edit().putString("account", account).apply();
    }
}
