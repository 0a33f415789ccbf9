/*
 * Answer to the role-online report, with only states and msg.
 */
package com.dorvolin.sdk.app.network.entity.response;

import org.json.JSONObject;

public class RoleOnlineResponseData extends ResponseData {

    public RoleOnlineResponseData(JSONObject json) {
        super(json);
    }
}
