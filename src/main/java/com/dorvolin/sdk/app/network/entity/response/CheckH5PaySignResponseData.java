package com.dorvolin.sdk.app.network.entity.response;

import org.json.JSONObject;

public class CheckH5PaySignResponseData extends ResponseData {

    public CheckH5PaySignResponseData(JSONObject json) {
        super(json);
    }
}
