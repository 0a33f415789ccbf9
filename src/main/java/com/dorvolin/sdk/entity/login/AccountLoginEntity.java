/*
 * Immutable holder of a context and the typed credentials. No check is made, so null or empty
 * strings are kept as given.
 */
package com.dorvolin.sdk.entity.login;

import android.content.Context;

/**
 * 账号密码登录的输入
 */
public class AccountLoginEntity {

    /**
     * Kept so the login step can reach resources or storage without a separate context argument.
     */
    private final Context context;
    private final String account;
    private final String password;

    public AccountLoginEntity(Context context, String account, String password) {
        this.context = context;
        this.account = account;
        this.password = password;
    }

    public Context getContext() {
        return context;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
