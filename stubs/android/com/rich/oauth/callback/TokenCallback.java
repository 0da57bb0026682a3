// Stand-in for the carrier quick-login SDK's com.rich.oauth.callback.TokenCallback: the answer to
// RichAuth.login.
package com.rich.oauth.callback;

/** Given the carrier token of a quick login, or why there is none. */
public interface TokenCallback {

    /** The user signed in; {@code token} is checked by the game's server. */
    void onTokenSuccessResult(String token, String carrier);

    /** No token; {@code errorMsg} is JSON {@code {"code":<int>,"msg":"<text>"}}. */
    void onTokenFailureResult(String errorMsg);
}
