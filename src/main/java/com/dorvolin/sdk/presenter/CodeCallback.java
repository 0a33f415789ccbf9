/*
 * Result of one request: onSuccess receives the parsed response, and onFail receives an Error.
 */
package com.dorvolin.sdk.presenter;

import com.dorvolin.sdk.entity.Error;
import com.dorvolin.sdk.entity.response.BaseResponseData;

public interface CodeCallback {
    void onSuccess(BaseResponseData responseData);

    void onFail(Error error);
}
