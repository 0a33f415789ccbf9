/*
 * Wraps the raw JSON and reads fields lazily on each getter call. Every getter returns "" for a
 * missing key.
 */
package com.dorvolin.sdk.app.network.entity.response;

import org.json.JSONObject;

/**
 * 服务器的 JSON 应答；游戏接口以 states "1"/"0" 表示校验结果
 */
public class ResponseData {

    protected final JSONObject json;

    public ResponseData(JSONObject json) {
        this.json = json;
    }

    public String getStates() {
        // The key is "states", unlike BaseResponseData, which reads "state".
        return json.optString("states");
    }

    public String getMsg() {
        return json.optString("msg");
    }
}
