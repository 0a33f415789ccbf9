/*
 * SYSSWLSDK.logout stores it, and onLogout calls only onSuccess.
 */
package com.dorvolin.sdk.callback;

import com.dorvolin.sdk.entity.Error;

/**
 * 注销回调：玩家在账号登录页后退时调用
 */
public interface LogoutCallback {
    void onSuccess();

    void onError(Error error);
}
