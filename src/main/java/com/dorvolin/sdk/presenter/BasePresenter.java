/*
 * Ties one page to its network requests, using the loading field to mark which request is current.
 * Each startRequest replaces that field with a new dialog. An answer or a cancel reaches the
 * attached page only while its own dialog is still the current one. detach clears the page only if
 * it is the same page, so a replaced page cannot clear its successor.
 */
package com.dorvolin.sdk.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorvolin.sdk.config.SdkConfig;
import com.dorvolin.sdk.entity.Error;
import com.dorvolin.sdk.entity.response.BaseResponseData;
import com.dorvolin.sdk.login.view.BaseLayout;

/**
 * Runs a page's requests: shows a loading dialog while one runs and answers the attached page
 * with onRequestSuccess (state "1") or onRequestFail. Cancelling the dialog answers
 * SdkConfig.errorUserCancel and drops the request's late answer.
 */
abstract class BasePresenter {

    protected final Context context;
    /**
     * Page that receives answers; while it is null, answers only dismiss the dialog.
     */
    private BaseLayout layout;
    private ProgressDialog loading;

    BasePresenter(Context context) {
        this.context = context;
    }

    public void attach(BaseLayout layout) {
        this.layout = layout;
    }

    public void detach(BaseLayout layout) {
        if (this.layout == layout) {
            this.layout = null;
        }
    }

    public void showLoading(final int scene) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("请稍候…");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // A cancel that arrives after its request has finished, or after a newer request
                // replaced this dialog, is ignored.
                if (loading == dialog) {
                    loading = null;
                    if (layout != null) {
                        layout.onRequestFail(scene, SdkConfig.errorUserCancel);
                    }
                }
            }
        });
        loading = dialog;
        dialog.show();
    }

    /**
     * Shows the loading dialog and gives the callback that ends this request.
     */
    protected CodeCallback startRequest(final int requestId) {
        showLoading(requestId);
        // Captured right after showLoading, so the callback can later tell whether its own request
        // is still the current one.
        final ProgressDialog dialog = loading;
        return new CodeCallback() {
            @Override
            public void onSuccess(BaseResponseData responseData) {
                if (finish(dialog)) {
                    // Any state other than "1" becomes an Error with code -1 that carries the
                    // server's msg.
                    if ("1".equals(responseData.getState())) {
                        layout.onRequestSuccess(requestId, responseData);
                    } else {
                        layout.onRequestFail(requestId, new Error(-1, responseData.getMsg()));
                    }
                }
            }

            @Override
            public void onFail(Error error) {
                if (finish(dialog)) {
                    layout.onRequestFail(requestId, error);
                }
            }
        };
    }

    /**
     * When the dialog is current, this clears the marker and dismisses the dialog, then returns
     * whether a page is attached. A second answer for the same request therefore returns false.
     */
    private boolean finish(ProgressDialog dialog) {
        if (loading != dialog) {
            return false;
        }
        loading = null;
        dialog.dismiss();
        return layout != null;
    }
}
