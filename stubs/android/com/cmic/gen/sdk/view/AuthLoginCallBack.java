// Stand-in for the carrier quick-login SDK's com.cmic.gen.sdk.view.AuthLoginCallBack: the user's
// answer to the agreement dialog.
package com.cmic.gen.sdk.view;

/** Given the user's answer to the agreement dialog. */
public interface AuthLoginCallBack {

    /** {@code agree} is true when the user accepted the agreements. */
    void onAuthLoginCallBack(boolean agree);
}
