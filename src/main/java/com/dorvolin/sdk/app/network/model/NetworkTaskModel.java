/*
 * Accepts any RequestData, so the result tag depends on what that request's parse returns.
 */
package com.dorvolin.sdk.app.network.model;

import com.dorvolin.sdk.app.network.entity.request.RequestData;
import com.dorvolin.sdk.app.network.present.BasePresent;

/**
 * 任意请求的通用任务
 */
public class NetworkTaskModel extends BaseModel {

    public NetworkTaskModel(BasePresent present, RequestData requestData) {
        super(present, requestData);
    }
}
