/*
 * Base for one page of the login container. show() builds the page's views and then its presenter,
 * in that order, on every call. Subclasses also supply the loading, input save and input restore
 * hooks, and the two answer methods that a presenter calls with the request id it was started
 * with.
 */
package com.dorvolin.sdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dorvolin.sdk.entity.Error;
import com.dorvolin.sdk.entity.response.BaseResponseData;

/**
 * 登录容器中的一个页面
 */
public abstract class BaseLayout implements View.OnClickListener {

    protected Context context;
    protected Activity activity;

    public BaseLayout(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /**
     * 在容器中显示本页面
     */
    public void show() {
        initViews();
        initPresenter();
    }

    protected abstract void initViews();

    protected abstract void initPresenter();

    protected abstract void showLoading();

    protected abstract void saveInput();

    protected abstract void restoreInput();

    public abstract void onRequestSuccess(int requestId, BaseResponseData responseData);

    public abstract void onRequestFail(int requestId, Error error);
}
