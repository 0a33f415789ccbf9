/*
 * Form for the customer-service address lookup. It sends only the app id from manifest metadata,
 * and parse exposes the url field of the answer.
 */
package com.dorvolin.sdk.app.network.entity.request;

import android.content.Context;

import com.dorvolin.sdk.app.network.entity.response.GetServicerURLResponseData;
import com.dorvolin.sdk.app.network.entity.response.ResponseData;
import com.dorvolin.sdk.util.MetadataHelper;

import org.json.JSONObject;

/**
 * GM 客服地址
 */
public class GetServicerURLRequestData extends RequestData {

    /**
     * app_id is read from the manifest at construction time, not from SdkConfig.
     */
    public GetServicerURLRequestData(Context context) {
        super("sdk/servicer_url");
        params.put("app_id", MetadataHelper.getAppId(context));
    }

    @Override
    public ResponseData parse(JSONObject json) {
        return new GetServicerURLResponseData(json);
    }
}
