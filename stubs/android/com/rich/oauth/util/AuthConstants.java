// Stand-in for the carrier quick-login SDK's com.rich.oauth.util.AuthConstants: the constants the
// callers pass.
package com.rich.oauth.util;

/** Constants for the sign-in page's configuration. */
public final class AuthConstants {

    /** Unticked agreements on sign-in: ask through the app's own dialog. */
    public static final int AUTHUNCHECKWAY_SECONDAUTHDIALOG = 1;

    private AuthConstants() {
    }
}
