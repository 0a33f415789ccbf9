/*
 * Sends a ServerLoginRequestData through BaseModel's executeTask unchanged.
 */
package com.dorvolin.sdk.app.network.model;

import com.dorvolin.sdk.app.network.entity.request.ServerLoginRequestData;
import com.dorvolin.sdk.app.network.present.BasePresent;

public class ServerLoginModel extends BaseModel {

    public ServerLoginModel(BasePresent present, ServerLoginRequestData requestData) {
        super(present, requestData);
    }
}
