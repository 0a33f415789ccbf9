/*
 * pay calls onSuccess when state is "1" and onError otherwise.
 */
package com.dorvolin.sdk.callback;

import com.dorvolin.sdk.entity.Error;

/**
 * 支付结果回调
 */
public interface PayCallback {
    void onSuccess();

    void onError(Error error);

    void onCancel();
}
