/*
 * Contract for screens that consume model results. onModelFail takes java.lang.Error, not the
 * SDK's Error entity, because that entity is not imported here, and BaseModel calls only
 * onModelSuccesses and onModelFail.
 */
package com.dorvolin.sdk.app.network.present;

import android.view.View;

import com.dorvolin.sdk.app.network.entity.response.ResponseData;

/**
 * 网络请求的接收方：BaseModel 在主线程回调 onModelSuccesses(应答, 应答类名) 或 onModelFail
 */
public interface BasePresent {

    void attachView(View view);

    void detachView();

    boolean isViewAttached();

    void cancelTask(int taskId);

    void onModelSuccess(ResponseData responseData);

    void onModelSuccesses(ResponseData responseData, String tag);

    void onModelFail(Error error);
}
