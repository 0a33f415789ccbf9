/*
 * Sends a RoleLevelRequestData through BaseModel's executeTask unchanged.
 */
package com.dorvolin.sdk.app.network.model;

import com.dorvolin.sdk.app.network.entity.request.RoleLevelRequestData;
import com.dorvolin.sdk.app.network.present.BasePresent;

public class RoleLevelModel extends BaseModel {

    public RoleLevelModel(BasePresent present, RoleLevelRequestData requestData) {
        super(present, requestData);
    }
}
