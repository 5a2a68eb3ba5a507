/*
 * Receives a login request's outcome from RxUtil for a Login activity. On success it passes the
 * response content to dealCodeData for routing, and on failure it shows the error text as a toast.
 */
package com.teldalia.byelone.login.activity;

import com.teldalia.byelone.Response;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.ToastUtil;

class LoginResultCallback implements RxResult {
    private final Login activity;

    public LoginResultCallback(Login activity) {
        this.activity = activity;
    }

    @Override
    public void success(Response response) {
        activity.dealCodeData(response.content);
    }

    @Override
    public void fail(String error) {
        ToastUtil.showToast(activity.mContext, error);
    }
}
