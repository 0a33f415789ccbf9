/*
 * Answer to the create-role report, with only states and msg.
 */
package com.dorvolin.sdk.app.network.entity.response;

import org.json.JSONObject;

public class CreateRoleResponseData extends ResponseData {

    public CreateRoleResponseData(JSONObject json) {
        super(json);
    }
}
