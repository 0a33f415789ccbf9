/*
 * Runs an account and password login through AccountLoginTask and passes the answer to the page
 * through startRequest. For a response with state "1", it first saves the account and password
 * locally and records the account as the last one used. This saving happens even if the user
 * cancelled the loading dialog in the meantime. Failures and other states are forwarded without
 * saving.
 */
package com.dorvolin.sdk.presenter;

import android.content.Context;

import com.dorvolin.sdk.entity.Error;
import com.dorvolin.sdk.entity.login.AccountLoginEntity;
import com.dorvolin.sdk.entity.response.BaseResponseData;
import com.dorvolin.sdk.task.AccountLoginTask;
import com.dorvolin.sdk.util.AccountUtil;

/**
 * 账号密码登录；成功后把帐号与密码保存到本机的帐号下拉列表
 */
public class LoginPresenter extends BasePresenter {

    public static final int REQUEST_LOGIN = 1;

    public LoginPresenter(Context context) {
        super(context);
    }

    public void login(final String username, final String password) {
        final CodeCallback answer = startRequest(REQUEST_LOGIN);
        new AccountLoginTask(new CodeCallback() {
            @Override
            public void onSuccess(BaseResponseData responseData) {
                if ("1".equals(responseData.getState())) {
                    AccountUtil.saveAccount(context, username, password);
                    AccountUtil.setLastAccount(context, username);
                }
                answer.onSuccess(responseData);
            }

            @Override
            public void onFail(Error error) {
                answer.onFail(error);
            }
        }, new AccountLoginEntity(context, username, password)).execute();
    }
}
