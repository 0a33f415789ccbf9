/*
 * Pages call findViewById with a type parameter, for example TextView t = host.findViewById(id),
 * with no cast. The back methods report leaving the password-login or phone-register page.
 */
package com.dorvolin.sdk.login.host;

import android.view.View;

import com.dorvolin.sdk.entity.response.LoginResponseData;

/**
 * 承载登录页面的容器：页面把自己的布局放进来，并通过它切换页面
 */
public interface LayoutHost {

    void setContentView(int layoutResID);

    <T extends View> T findViewById(int id);

    void onLoginSuccess(LoginResponseData loginResponseData);

    void showRegisterLayout();

    void showFindPasswordLayout();

    void onPasswordLoginBack();

    void onPhoneRegisterBack();
}
