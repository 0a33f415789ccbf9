/*
 * Adds the login-specific fields to the shared state and msg getters.
 */
package com.dorvolin.sdk.entity.response;

import org.json.JSONObject;

/**
 * 登录应答：会话 token 与游戏页面地址
 */
public class LoginResponseData extends BaseResponseData {

    public LoginResponseData(JSONObject json) {
        super(json);
    }

    /**
     * Returns "" when the answer has no token.
     */
    public String getToken() {
        return json.optString("token");
    }

    public String getGameUrl() {
        return json.optString("game_url");
    }
}
