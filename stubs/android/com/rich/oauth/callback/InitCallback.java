// Stand-in for the carrier quick-login SDK's com.rich.oauth.callback.InitCallback: the answer to
// RichAuth.init.
package com.rich.oauth.callback;

/** Told whether {@code RichAuth.init} succeeded. */
public interface InitCallback {

    /** The SDK is initialised. */
    void onInitSuccess();

    /** The SDK could not be initialised, for the reason in {@code errorMsg}. */
    void onInitFailure(String errorMsg);
}
