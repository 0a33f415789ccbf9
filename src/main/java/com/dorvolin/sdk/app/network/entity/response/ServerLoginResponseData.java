/*
 * Answer to the server-login report, with only states and msg.
 */
package com.dorvolin.sdk.app.network.entity.response;

import org.json.JSONObject;

public class ServerLoginResponseData extends ResponseData {

    public ServerLoginResponseData(JSONObject json) {
        super(json);
    }
}
