// Stand-in for the carrier quick-login SDK's com.rich.oauth.callback.AuthPageInListener: told whether
// the sign-in page opened.
package com.rich.oauth.callback;

import org.json.JSONObject;

/** Told whether the sign-in page opened. */
public interface AuthPageInListener {

    /** The sign-in page is open. */
    void onAuthPageInSuccess(JSONObject jsonObj);

    /** The sign-in page could not open. */
    void onAuthPageInFailure(JSONObject jsonObj);
}
