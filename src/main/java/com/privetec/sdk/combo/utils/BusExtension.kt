/*
 * Reports each SDK outcome (login, logout, purchase, setup, share and token clearing) by writing a
 * debug log line and then posting one object to the Bus it extends. The functions share no state
 * and need no call order; each call posts exactly one object. Failure and pending outcomes wrap
 * the caller's InternalError, while the two cancel functions build their own error from
 * UserCancelled.
 */
package com.privetec.sdk.combo.utils

import com.privetec.sdk.combo.model.ClearLoginTokenMessage
import com.privetec.sdk.combo.model.LoginCancelMessage
import com.privetec.sdk.combo.model.LoginFailMessage
import com.privetec.sdk.combo.model.LogoutSuccessMessage
import com.privetec.sdk.combo.model.PurchaseCancelMessage
import com.privetec.sdk.combo.model.PurchaseFailMessage
import com.privetec.sdk.combo.model.PurchasePendingMessage
import com.privetec.sdk.combo.model.PurchaseSuccessMessage
import com.privetec.sdk.combo.model.SetupSuccessMessage
import com.privetec.sdk.combo.model.ShareFailMessage
import com.privetec.sdk.combo.model.ShareSuccessMessage
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.UserCancelled
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils

internal fun Bus.loginSuccess(credential: Credential) {
    LogUtils.d({ "Bus#" }) { "loginSuccess" }
    // Posts the Credential itself rather than a wrapper message, unlike every other outcome in
    // this file.
    this.post(credential)
}

internal fun Bus.loginFail(internalError: InternalError) {
    LogUtils.d({ "Bus#" }) { "loginFail" }
    this.post(LoginFailMessage(internalError))
}

internal fun Bus.loginCancel() {
    LogUtils.d({ "Bus#" }) { "loginCancel" }
    // Builds the error here, so callers reporting a cancel pass nothing.
    val error = Errors.create(UserCancelled())
    this.post(LoginCancelMessage(error))
}

internal fun Bus.logoutSuccess() {
    LogUtils.d({ "Bus#" }) { "logoutSuccess" }
    this.post(LogoutSuccessMessage())
}

internal fun Bus.purchaseSuccess(event: PurchaseSuccessMessage) {
    LogUtils.d({ "Bus#" }) { "purchaseSuccess" }
    // Forwards the caller's message unchanged.
    this.post(event)
}

internal fun Bus.purchaseCancel() {
    LogUtils.d({ "Bus#" }) { "purchaseCancel" }
    val error = Errors.create(UserCancelled())
    this.post(PurchaseCancelMessage(error))
}

internal fun Bus.purchasePending(error: InternalError) {
    LogUtils.d({ "Bus#" }) { "purchasePending" }
    // A pending purchase is posted with an InternalError, like a failure, but in its own message
    // type.
    this.post(PurchasePendingMessage(error))
}

internal fun Bus.purchaseFail(error: InternalError) {
    LogUtils.d({ "Bus#" }) { "purchaseFail" }
    this.post(PurchaseFailMessage(error))
}

internal fun Bus.setupSuccess() {
    LogUtils.d({ "Bus#" }) { "setupSuccess" }
    this.post(SetupSuccessMessage())
}

internal fun Bus.clearLoginToken(credential: Credential) {
    LogUtils.d({ "Bus#" }) { "clearLoginToken" }
    // Wraps the caller's credential.
    this.post(ClearLoginTokenMessage(credential))
}

internal fun Bus.shareSuccess() {
    LogUtils.d({ "Bus#" }) { "shareSuccess" }
    this.post(ShareSuccessMessage())
}

internal fun Bus.shareFail(error: InternalError) {
    LogUtils.d({ "Bus#" }) { "shareFail" }
    this.post(ShareFailMessage(error))
}
