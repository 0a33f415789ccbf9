/*
 * Sends a CreateRoleRequestData through BaseModel's executeTask unchanged.
 */
package com.dorvolin.sdk.app.network.model;

import com.dorvolin.sdk.app.network.entity.request.CreateRoleRequestData;
import com.dorvolin.sdk.app.network.present.BasePresent;

public class CreateRoleModel extends BaseModel {

    public CreateRoleModel(BasePresent present, CreateRoleRequestData requestData) {
        super(present, requestData);
    }
}
