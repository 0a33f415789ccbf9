/*
 * Base of every server request. A subclass fixes the path and fills params in its constructor, and
 * parse picks the response type that BaseModel hands to the present.
 */
package com.dorvolin.sdk.app.network.entity.request;

import com.dorvolin.sdk.app.network.entity.response.ResponseData;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一个服务器请求：路径、表单参数，以及如何解析应答
 */
public abstract class RequestData {

    private final String path;
    /**
     * Insertion-ordered, so fields are sent in the order subclasses add them. getParams returns
     * this same map, not a copy.
     */
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected RequestData(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Called on the main thread with the parsed body of a 200 answer only.
     */
    public abstract ResponseData parse(JSONObject json);
}
