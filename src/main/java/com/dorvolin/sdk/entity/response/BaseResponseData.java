/*
 * Reads fields from the wrapped JSON on each call, and each getter returns "" for a missing key.
 */
package com.dorvolin.sdk.entity.response;

import org.json.JSONObject;

/**
 * 服务器应答：state 为 "1" 表示成功，msg 为说明
 */
public class BaseResponseData {

    protected final JSONObject json;

    public BaseResponseData(JSONObject json) {
        this.json = json;
    }

    /**
     * Note the key "state", which differs from the "states" key used by ResponseData.
     */
    public String getState() {
        return json.optString("state");
    }

    public String getMsg() {
        return json.optString("msg");
    }
}
