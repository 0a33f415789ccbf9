package com.dorvolin.sdk.app.network.entity.response;

import org.json.JSONObject;

/**
 * Answer carrying the customer-service address.
 */
public class GetServicerURLResponseData extends ResponseData {

    public GetServicerURLResponseData(JSONObject json) {
        super(json);
    }

    public String getUrl() {
        // Returns "" when the key is absent.
        return json.optString("url");
    }
}
