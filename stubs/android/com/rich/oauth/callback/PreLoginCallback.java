// Stand-in for the carrier quick-login SDK's com.rich.oauth.callback.PreLoginCallback: the answer to
// RichAuth.preLogin.
package com.rich.oauth.callback;

/** Told whether quick login is possible on this device. */
public interface PreLoginCallback {

    /** Quick login is possible. */
    void onPreLoginSuccess();

    /** Quick login is not possible, for the reason in {@code errorMsg}. */
    void onPreLoginFailure(String errorMsg);
}
