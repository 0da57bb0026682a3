// Stand-in for the carrier quick-login SDK's com.rich.oauth.callback.AuthLoginClickListener: told
// when the sign-in button's token request starts and ends.
package com.rich.oauth.callback;

import android.content.Context;
import org.json.JSONObject;

/** Told when the sign-in button's token request starts and ends. */
public interface AuthLoginClickListener {

    /** The sign-in button was tapped; {@code context} is the page's activity. */
    void onLoginClickStart(Context context, JSONObject jsonObj);

    /** The token request ended. */
    void onLoginClickComplete(Context context, JSONObject jsonObj);
}
