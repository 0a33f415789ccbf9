/*
 * Posts the entity's account and password, with the manifest app id, to sdk/login, and hands the
 * result to the given CodeCallback. The response JSON is parsed into a LoginResponseData, even
 * though the callback takes the base type, so the object that travels on is the login subtype. A
 * network failure is passed to onFail unchanged.
 */
package com.dorvolin.sdk.task;

import com.dorvolin.sdk.app.network.NetworkClient;
import com.dorvolin.sdk.entity.Error;
import com.dorvolin.sdk.entity.login.AccountLoginEntity;
import com.dorvolin.sdk.entity.response.LoginResponseData;
import com.dorvolin.sdk.presenter.CodeCallback;
import com.dorvolin.sdk.util.MetadataHelper;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 账号密码登录，应答为 LoginResponseData
 */
public class AccountLoginTask implements LoginTask {

    private final CodeCallback callback;
    private final AccountLoginEntity entity;

    public AccountLoginTask(CodeCallback callback, AccountLoginEntity entity) {
        this.callback = callback;
        this.entity = entity;
    }

    @Override
    public void execute() {
        // LinkedHashMap keeps app_id, account and password in the order they are put.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_id", MetadataHelper.getAppId(entity.getContext()));
        params.put("account", entity.getAccount());
        params.put("password", entity.getPassword());
        NetworkClient.post("sdk/login", params, new NetworkClient.Listener() {
            @Override
            public void onResponse(JSONObject json) {
                callback.onSuccess(new LoginResponseData(json));
            }

            @Override
            public void onFailure(Error error) {
                callback.onFail(error);
            }
        });
    }
}
