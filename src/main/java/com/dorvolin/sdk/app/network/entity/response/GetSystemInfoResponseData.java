/*
 * Answer carrying the system-info service address.
 */
package com.dorvolin.sdk.app.network.entity.response;

import org.json.JSONObject;

public class GetSystemInfoResponseData extends ResponseData {

    public GetSystemInfoResponseData(JSONObject json) {
        super(json);
    }

    public String getServiceUrl() {
        // Returns "" when the key is absent.
        return json.optString("service_url");
    }
}
