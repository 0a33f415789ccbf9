/*
 * Binds one RequestData to one BasePresent and sends it through NetworkClient when executeTask is
 * called. Every result reaches the present on the main thread, so the present may update views
 * directly.
 */
package com.dorvolin.sdk.app.network.model;

import com.dorvolin.sdk.app.network.NetworkClient;
import com.dorvolin.sdk.app.network.entity.request.RequestData;
import com.dorvolin.sdk.app.network.entity.response.ResponseData;
import com.dorvolin.sdk.app.network.present.BasePresent;

import org.json.JSONObject;

/**
 * Sends its request to the SDK server and answers the present on the main thread:
 * onModelSuccesses(response, response class's simple name), or onModelFail.
 */
public abstract class BaseModel {

    private final BasePresent present;
    private final RequestData requestData;

    protected BaseModel(BasePresent present, RequestData requestData) {
        this.present = present;
        this.requestData = requestData;
    }

    public void executeTask() {
        // Each call sends a new request, so calling it twice posts the same form twice.
        NetworkClient.post(requestData.getPath(), requestData.getParams(), new NetworkClient.Listener() {
            @Override
            public void onResponse(JSONObject json) {
                // The subclass's parse picks the response type. The tag is its simple class name,
                // for example "CreateRoleResponseData", which lets one present tell several
                // requests apart.
                ResponseData response = requestData.parse(json);
                present.onModelSuccesses(response, response.getClass().getSimpleName());
            }

            @Override
            public void onFailure(com.dorvolin.sdk.entity.Error error) {
                // Error here is java.lang.Error, which carries the SDK error's text. For example,
                // code -1010 with msg "500" becomes the message Error{code=-1010, msg='500'}.
                present.onModelFail(new Error(error.toString()));
            }
        });
    }
}
