/*
 * Implemented by the game and passed through login to LoginDialog.
 */
package com.dorvolin.sdk.callback;

import com.dorvolin.sdk.entity.Error;
import com.dorvolin.sdk.entity.response.LoginResponseData;

/**
 * 登录结果回调
 */
public interface LoginCallback {
    void onSuccess(LoginResponseData loginResponseData);

    void onError(Error error);
}
