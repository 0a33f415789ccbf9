/*
 * Wraps the sign-check answer together with the exact order fields that were sent for it.
 */
package com.dorvolin.sdk.app.network.entity.response;

import org.json.JSONObject;

import java.util.Map;

public class CheckH5PaySignResponseData extends ResponseData {

    private final Map<String, String> order;

    public CheckH5PaySignResponseData(JSONObject json, Map<String, String> order) {
        super(json);
        this.order = order;
    }

    /**
     * 本次校验所发送的订单参数
     */
    public String getOrder(String name) {
        // Returns null for a name that was not sent, such as any key outside the request's
        // fourteen fields.
        return order.get(name);
    }
}
