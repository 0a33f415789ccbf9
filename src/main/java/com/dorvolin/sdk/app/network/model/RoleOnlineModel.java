/*
 * Sends a RoleOnlineRequestData through BaseModel's executeTask unchanged.
 */
package com.dorvolin.sdk.app.network.model;

import com.dorvolin.sdk.app.network.entity.request.RoleOnlineRequestData;
import com.dorvolin.sdk.app.network.present.BasePresent;

public class RoleOnlineModel extends BaseModel {

    public RoleOnlineModel(BasePresent present, RoleOnlineRequestData requestData) {
        super(present, requestData);
    }
}
