/*
 * Single-method callback that receives a stored account's password as plain text.
 */
package com.dorvolin.sdk.callback;

/**
 * 选择已登录帐号时回调其密码
 */
public interface GetPasCallback {
    void onSuccess(String password);
}
