/*
 * Form for the system-info call, which sends only the manifest app id. Its answer exposes
 * service_url through GetSystemInfoResponseData.
 */
package com.dorvolin.sdk.app.network.entity.request;

import android.content.Context;

import com.dorvolin.sdk.app.network.entity.response.GetSystemInfoResponseData;
import com.dorvolin.sdk.app.network.entity.response.ResponseData;
import com.dorvolin.sdk.util.MetadataHelper;

import org.json.JSONObject;

/**
 * 系统信息（客服地址）
 */
public class GetSystemInfoRequestData extends RequestData {

    /**
     * Shares its single app_id field with GetServicerURLRequestData but uses a different path and
     * response key.
     */
    public GetSystemInfoRequestData(Context context) {
        super("sdk/system_info");
        params.put("app_id", MetadataHelper.getAppId(context));
    }

    @Override
    public ResponseData parse(JSONObject json) {
        return new GetSystemInfoResponseData(json);
    }
}
