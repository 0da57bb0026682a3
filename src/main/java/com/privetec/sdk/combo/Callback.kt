/*
 * Holds one pending listener per SDK operation and delivers each operation's result to it on the
 * main thread. A caller registers a listener through its setter before starting an operation. When
 * the operation ends, the matching success or failure method logs the event, launches a MainScope
 * coroutine that invokes the listener if one is set, and then nulls the field. Success and failure
 * for one operation share a single field, so whichever result arrives first consumes it and a
 * later one is only logged. The fields are plain vars with no locking, so the order of delivery
 * depends on the main dispatcher.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.core.utils.LogUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal object Callback{

    /**
     * Passed as the tag lambda to every LogUtils.d call in this object, so all its log lines share
     * this prefix.
     */
    const val tag = "SdkCallback# "

    // Each listener is notified at most once and then cleared.
    internal var purchaseListener: PurchaseListener? = null
    internal var loginListener: LoginListener? = null
    internal var logoutListener: LogoutListener? = null
    internal var authRealNameListener: AuthRealNameListener? = null
    internal var shareListener: ShareListener? = null
    internal var openShortLinkListener: OpenShortLinkListener? = null
    internal var redeemGiftCodeListener: RedeemGiftCodeListener? = null
    internal var checkAnnouncementsListener: CheckAnnouncementsListener? = null
    internal var openAnnouncementsListener: OpenAnnouncementsListener? = null

    /**
     * Setting a listener replaces any earlier one without notifying it, and passing null drops it.
     * The dispatch methods below call their setter with null after delivering a result.
     */
    fun setPurchaseListener(purchaseListener: PurchaseListener?) {
        this.purchaseListener = purchaseListener
    }

    fun setLoginListener(loginListener: LoginListener?) {
        this.loginListener = loginListener
    }

    fun setLogoutListener(logoutListener: LogoutListener?) {
        this.logoutListener = logoutListener
    }

    fun setAuthRealNameListener(authRealNameListener: AuthRealNameListener?) {
        this.authRealNameListener = authRealNameListener
    }

    fun setShareListener(shareListener: ShareListener?){
        this.shareListener = shareListener
    }

    fun setOpenShortLinkListener(openShortLinkListener: OpenShortLinkListener?){
        this.openShortLinkListener = openShortLinkListener
    }

    fun setRedeemGiftCodeListener(redeemGiftCodeListener: RedeemGiftCodeListener?) {
        this.redeemGiftCodeListener = redeemGiftCodeListener
    }

    fun setCheckAnnouncementsListener(listener: CheckAnnouncementsListener?) {
        this.checkAnnouncementsListener = listener
    }

    fun setOpenAnnouncementsListener(listener: OpenAnnouncementsListener?) {
        this.openAnnouncementsListener = listener
    }

    /**
     * Example: after setLoginListener(a), onLoginSuccess(u) runs a.onLoginSuccess(u) and then
     * leaves loginListener null, so a following onLoginFail(e) only writes its log line.
     */
    fun onLoginSuccess(user: User) {
        LogUtils.d({ tag }) { "onLoginSuccess user = $user" }
        // Each call builds a new MainScope, so the listener runs on the main dispatcher even when
        // the result comes from another thread. Because clearing happens inside this coroutine, a
        // listener registered after this call but before the coroutine runs gets this result and
        // is then cleared. A listener that registers a replacement during its own callback also
        // has it wiped by the next line.
        MainScope().launch {
            loginListener?.onLoginSuccess(user)
            setLoginListener(null)
        }
    }

    fun onLoginFail(internalError: InternalError) {
        LogUtils.d({ tag }) { "onLoginFail = $internalError" }
        MainScope().launch {
            loginListener?.onLoginFail(internalError)
            setLoginListener(null)
        }
    }

    fun onLogout(comboId: String) {
        LogUtils.d({ tag }) { "onLogout comboId = $comboId" }
        MainScope().launch {
            logoutListener?.onLogout(comboId)
            setLogoutListener(null)
        }
    }

    fun onLogoutFail(error: InternalError) {
        LogUtils.d({ tag }) { "onLogoutFail  = $error" }
        MainScope().launch {
            logoutListener?.onLogoutFail(error)
            setLogoutListener(null)
        }
    }

    /**
     * The order id is handed to the listener unchanged and also appears in the log line.
     */
    fun onPurchaseSuccess(orderId: String) {
        LogUtils.d({ tag }) { "onPurchaseSuccess orderId=$orderId" }
        MainScope().launch {
            purchaseListener?.onPurchaseSuccess(orderId)
            setPurchaseListener(null)
        }
    }

    fun onPurchaseFail(internalError: InternalError) {
        LogUtils.d({ tag }) { "onPurchaseFail" }
        MainScope().launch {
            purchaseListener?.onPurchaseFail(internalError)
            setPurchaseListener(null)
        }
    }

    /**
     * The identity token goes only to the listener and is kept out of the log line.
     */
    fun onAuthRealNameSuccess(identityToken: String) {
        LogUtils.d({ tag }) { "onAuthRealNameSuccess" }
        MainScope().launch {
            authRealNameListener?.onAuthRealNameSuccess(identityToken)
            setAuthRealNameListener(null)
        }
    }

    fun onAuthRealNameFail(internalError: InternalError) {
        LogUtils.d({ tag }) { "onAuthRealNameFail" }
        MainScope().launch {
            authRealNameListener?.onAuthRealNameFail(internalError)
            setAuthRealNameListener(null)
        }
    }

    fun onShareSuccess(){
        LogUtils.d({ tag }){"onShareSuccess"}
        MainScope().launch {
            shareListener?.onShareSuccess()
            setShareListener(null)
        }
    }

    fun onShareFail(error: InternalError){
        LogUtils.d({ tag }){"onShareFail"}
        MainScope().launch {
            shareListener?.onShareFail(error)
            setShareListener(null)
        }
    }

    /**
     * Success carries no payload here, so the listener's onOpenShortLink takes no arguments.
     */
    fun onOpenShortLinkSuccess(){
        LogUtils.d({ tag }){"onOpenShortLinkSuccess"}
        MainScope().launch {
            openShortLinkListener?.onOpenShortLink()
            setOpenShortLinkListener(null)
        }
    }

    fun onOpenShortLinkFail(error: InternalError){
        LogUtils.d({ tag }){"onOpenShortLinkFail $error"}
        MainScope().launch {
            openShortLinkListener?.onOpenShortLinkFail(error)
            setOpenShortLinkListener(null)
        }
    }

    /**
     * The log line reports success even though the method and listener names carry no Success
     * suffix.
     */
    fun onRedeemGiftCode() {
        LogUtils.d({ tag }){ "onRedeemGiftCodeSuccess" }
        MainScope().launch {
            redeemGiftCodeListener?.onRedeemGiftCode()
            setRedeemGiftCodeListener(null)
        }
    }

    fun onRedeemGiftCodeFail(error: InternalError) {
        LogUtils.d({ tag }){"onRedeemGiftCodeFail $error"}
        MainScope().launch {
            redeemGiftCodeListener?.onRedeemGiftCodeFail(error)
            setRedeemGiftCodeListener(null)
        }
    }

    /**
     * The flag is passed through as received, and a false value counts as a completed check, so it
     * also clears the listener.
     */
    fun onCheckAnnouncements(newAnnouncementsAvailable: Boolean) {
        LogUtils.d({ tag }){"onCheckAnnouncements newAnnouncementsAvailable = $newAnnouncementsAvailable"}
        MainScope().launch {
            checkAnnouncementsListener?.checkAnnouncements(newAnnouncementsAvailable)
            setCheckAnnouncementsListener(null)
        }
    }

    fun onCheckAnnouncementsFail(error: InternalError) {
        LogUtils.d({ tag }){"onCheckAnnouncementsFail error = $error"}
        MainScope().launch {
            checkAnnouncementsListener?.checkAnnouncementsFail(error)
            setCheckAnnouncementsListener(null)
        }
    }

    /**
     * Same pattern as the other pairs: after either onOpenAnnouncements or onOpenAnnouncementsFail
     * runs, openAnnouncementsListener is null until it is set again.
     */
    fun onOpenAnnouncements(){
        LogUtils.d({ tag }){"onOpenAnnouncements"}
        MainScope().launch {
            openAnnouncementsListener?.openAnnouncements()
            setOpenAnnouncementsListener(null)
        }
    }

    fun onOpenAnnouncementsFail(error: InternalError) {
        LogUtils.d({ tag }){"onOpenAnnouncementsFail error = $error"}
        MainScope().launch {
            openAnnouncementsListener?.openAnnouncementsFail(error)
            setOpenAnnouncementsListener(null)
        }
    }
}
