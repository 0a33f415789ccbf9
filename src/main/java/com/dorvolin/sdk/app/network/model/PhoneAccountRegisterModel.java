/*
 * Sends a PhoneAccountRegisterRequestData. The present receives a PhoneAccountRegisterResponseData
 * on success.
 */
package com.dorvolin.sdk.app.network.model;

import com.dorvolin.sdk.app.network.entity.request.PhoneAccountRegisterRequestData;
import com.dorvolin.sdk.app.network.present.BasePresent;

public class PhoneAccountRegisterModel extends BaseModel {

    public PhoneAccountRegisterModel(BasePresent present, PhoneAccountRegisterRequestData requestData) {
        super(present, requestData);
    }
}
