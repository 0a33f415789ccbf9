/*
 * Answer to the role-level report, with only states and msg.
 */
package com.dorvolin.sdk.app.network.entity.response;

import org.json.JSONObject;

public class RoleLevelResponseData extends ResponseData {

    public RoleLevelResponseData(JSONObject json) {
        super(json);
    }
}
