// Stand-in for the carrier quick-login SDK's listener given to
// UIConfigBuild.Builder.setUncheckDialogAuthLoginListener: asks the user to accept the agreements.
package com.rich.oauth.callback;

import android.content.Context;
import com.cmic.gen.sdk.view.AuthLoginCallBack;

/** Asked to show the app's own agreement dialog when sign-in is tapped with the agreements unticked. */
public interface UncheckDialogAuthLoginListener {

    /** Shows the dialog on {@code context}; {@code callBack} gets the user's choice. */
    void onUncheckDialog(Context context, AuthLoginCallBack callBack);
}
