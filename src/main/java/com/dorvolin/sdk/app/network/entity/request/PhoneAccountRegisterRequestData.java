/*
 * Form for the phone call, which sends the manifest app id, phone number, SMS code and the current
 * SdkConfig.loginType. The answer is read as register state, account and password.
 */
package com.dorvolin.sdk.app.network.entity.request;

import android.content.Context;

import com.dorvolin.sdk.app.network.entity.response.PhoneAccountRegisterResponseData;
import com.dorvolin.sdk.app.network.entity.response.ResponseData;
import com.dorvolin.sdk.config.SdkConfig;
import com.dorvolin.sdk.util.MetadataHelper;

import org.json.JSONObject;

/**
 * 手机号注册（login_type "1"）或找回密码（login_type "2"）
 */
public class PhoneAccountRegisterRequestData extends RequestData {

    public PhoneAccountRegisterRequestData(Context context, String phone, String code) {
        super("sdk/phone_register");
        params.put("app_id", MetadataHelper.getAppId(context));
        params.put("phone", phone);
        params.put("code", code);
        // Read when the object is built. SdkConfig.loginType must therefore be set first, because
        // a later change does not affect an already constructed request.
        params.put("login_type", SdkConfig.loginType);
    }

    @Override
    public ResponseData parse(JSONObject json) {
        return new PhoneAccountRegisterResponseData(json);
    }
}
