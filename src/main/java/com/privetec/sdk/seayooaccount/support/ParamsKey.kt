/*
 * Declares a shared string key for login parameters.
 */
package com.privetec.sdk.seayooaccount.support

object ParamsKey {
    const val LOGIN_BACK_HIDE = "back_hide"
}
