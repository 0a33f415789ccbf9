/*
 * Sends a CheckH5PaySignRequestData. All behavior, including the result tag, comes from BaseModel.
 */
package com.dorvolin.sdk.app.network.model;

import com.dorvolin.sdk.app.network.entity.request.CheckH5PaySignRequestData;
import com.dorvolin.sdk.app.network.present.BasePresent;

public class CheckH5PaySignModel extends BaseModel {

    public CheckH5PaySignModel(BasePresent present, CheckH5PaySignRequestData requestData) {
        super(present, requestData);
    }
}
