/*
 * Sends a GetServicerURLRequestData. Results are tagged GetServicerURLResponseData by BaseModel.
 */
package com.dorvolin.sdk.app.network.model;

import com.dorvolin.sdk.app.network.entity.request.GetServicerURLRequestData;
import com.dorvolin.sdk.app.network.present.BasePresent;

public class GetServicerURLModel extends BaseModel {

    public GetServicerURLModel(BasePresent present, GetServicerURLRequestData requestData) {
        super(present, requestData);
    }
}
