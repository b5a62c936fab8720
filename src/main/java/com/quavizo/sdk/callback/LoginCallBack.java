package com.quavizo.sdk.callback;

/**
 * The result of the platform login, called on the main thread.
 */
public interface LoginCallBack {

    void onLoginSuccess(String username, String uid, String token);

    void onLoginFailure(String msg);

    void onLoginCancel();
}
