// Stand-in for the Alibaba Cloud Push SDK's CloudPushService (the real SDK is not available).
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    String getDeviceId();
}
