// Stand-in for the Alibaba Cloud Push SDK's CommonCallback (the real SDK is not available).
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
