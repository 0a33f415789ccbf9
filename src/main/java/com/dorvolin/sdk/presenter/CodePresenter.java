/*
 * Posts a phone number to sdk/sms_code together with the manifest app id and the current
 * SdkConfig.loginType. The answer goes through the callback from startRequest, so the loading
 * dialog and the page's onRequestSuccess or onRequestFail follow BasePresenter's rules. The
 * loading dialog is already showing before the parameters are built.
 */
package com.dorvolin.sdk.presenter;

import android.content.Context;

import com.dorvolin.sdk.app.network.NetworkClient;
import com.dorvolin.sdk.config.SdkConfig;
import com.dorvolin.sdk.entity.Error;
import com.dorvolin.sdk.entity.response.BaseResponseData;
import com.dorvolin.sdk.util.MetadataHelper;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求短信验证码（注册或找回密码，见 SdkConfig.loginType）
 */
public class CodePresenter extends BasePresenter {

    public static final int REQUEST_CODE = 1;

    public CodePresenter(Context context) {
        super(context);
    }

    public void requestCode(String phone) {
        final CodeCallback answer = startRequest(REQUEST_CODE);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_id", MetadataHelper.getAppId(context));
        params.put("phone", phone);
        // Read when the request is sent, so whatever value the dialog last set is the one posted.
        params.put("login_type", SdkConfig.loginType);
        NetworkClient.post("sdk/sms_code", params, new NetworkClient.Listener() {
            @Override
            public void onResponse(JSONObject json) {
                answer.onSuccess(new BaseResponseData(json));
            }

            @Override
            public void onFailure(Error error) {
                answer.onFail(error);
            }
        });
    }
}
