/*
 * Hosts the SDK's login pages in a full-screen dialog that the back key cannot dismiss, and acts
 * as the LayoutHost those pages call. start() fills in the password page and then shows the
 * dialog. The pages then switch between the password page and the phone page through the host
 * methods. A successful login stores the token and dismisses the dialog before notifying the
 * caller. Backing out of the password page dismisses the dialog and reports a logout to SYSSWLSDK.
 */
package com.dorvolin.sdk.login.host;

import android.app.Activity;
import android.app.Dialog;

import com.dorvolin.sdk.SYSSWLSDK;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.config.SdkConfig;
import com.dorvolin.sdk.entity.response.LoginResponseData;
import com.dorvolin.sdk.login.view.LoginWithPasswordLayout;
import com.dorvolin.sdk.login.view.PhoneRegisterLayout;

/**
 * 全屏对话框形式的登录容器，先显示账号密码登录页
 */
public class LoginDialog extends Dialog implements LayoutHost {

    private final LoginCallback loginCallback;
    private final LoginWithPasswordLayout passwordLayout;
    private final PhoneRegisterLayout phoneLayout;

    public LoginDialog(Activity activity, LoginCallback loginCallback) {
        super(activity, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        this.loginCallback = loginCallback;
        // 只能通过页面上的返回控件离开
        setCancelable(false);
        passwordLayout = new LoginWithPasswordLayout(this, activity);
        phoneLayout = new PhoneRegisterLayout(this, activity);
    }

    public void start() {
        passwordLayout.show();
        show();
    }

    @Override
    public void onLoginSuccess(LoginResponseData loginResponseData) {
        // The token is stored before dismiss and the callback, so code reached from onSuccess
        // already finds it in SdkConfig.
        SdkConfig.setToken(loginResponseData.getToken());
        dismiss();
        loginCallback.onSuccess(loginResponseData);
    }

    @Override
    public void showRegisterLayout() {
        // Only the register path sets the login type here; the find-password path shows the same
        // page with whatever type SdkConfig already holds.
        SdkConfig.setLoginType("1");
        phoneLayout.show();
    }

    @Override
    public void showFindPasswordLayout() {
        phoneLayout.show();
    }

    @Override
    public void onPasswordLoginBack() {
        dismiss();
        SYSSWLSDK.getInstance().onLogout();
    }

    @Override
    public void onPhoneRegisterBack() {
        passwordLayout.show();
    }
}
