/*
 * Answer to a phone registration or password recovery.
 */
package com.dorvolin.sdk.app.network.entity.response;

import org.json.JSONObject;

public class PhoneAccountRegisterResponseData extends ResponseData {

    public PhoneAccountRegisterResponseData(JSONObject json) {
        super(json);
    }

    /**
     * Each of these getters returns "" rather than null when its key is missing.
     */
    public String getRegisterState() {
        return json.optString("register_state");
    }

    public String getAccount() {
        return json.optString("account");
    }

    public String getPassword() {
        return json.optString("password");
    }
}
