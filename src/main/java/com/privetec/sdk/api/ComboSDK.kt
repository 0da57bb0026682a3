/*
 * Exposes static entry points that hand each call on to Combo, turning Combo's listener callbacks
 * into a caller-supplied completion handler. Each asynchronous method builds an anonymous listener
 * that calls the handler once per callback: the success callback passes a result and a null error,
 * and the failure callback passes a null result and a ComboSDKError made by convertError from
 * Combo's InternalError. getLoginInfo and getAvailableShareTargets instead return straight away.
 * Logout is the one operation whose outcome never reaches the caller.
 */
package com.privetec.sdk.api

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.privetec.sdk.api.model.ComboSDKError
import com.privetec.sdk.api.model.LoginInfo
import com.privetec.sdk.api.model.options.CheckAnnouncementsOptions
import com.privetec.sdk.api.model.options.OpenAnnouncementsOptions
import com.privetec.sdk.api.model.options.OpenShortLinkOptions
import com.privetec.sdk.api.model.options.PurchaseOptions
import com.privetec.sdk.api.model.options.RedeemGiftCodeOptions
import com.privetec.sdk.api.model.options.ShareOptions
import com.privetec.sdk.api.model.options.StartOptions
import com.privetec.sdk.api.model.result.AuthRealNameResult
import com.privetec.sdk.api.model.result.CheckAnnouncementsResult
import com.privetec.sdk.api.model.result.GetDownloadUrlResult
import com.privetec.sdk.api.model.result.LoginResult
import com.privetec.sdk.api.model.result.OpenAnnouncementsResult
import com.privetec.sdk.api.model.result.OpenShortLinkResult
import com.privetec.sdk.api.model.result.PurchaseResult
import com.privetec.sdk.api.model.result.RedeemGiftCodeResult
import com.privetec.sdk.api.model.result.ShareResult
import com.privetec.sdk.api.utils.convertError
import com.privetec.sdk.combo.AuthRealNameListener
import com.privetec.sdk.combo.CheckAnnouncementsListener
import com.privetec.sdk.combo.Combo
import com.privetec.sdk.combo.LoginListener
import com.privetec.sdk.combo.LogoutListener
import com.privetec.sdk.combo.OpenAnnouncementsListener
import com.privetec.sdk.combo.OpenShortLinkListener
import com.privetec.sdk.combo.PurchaseListener
import com.privetec.sdk.combo.RedeemGiftCodeListener
import com.privetec.sdk.combo.ShareListener
import com.privetec.sdk.combo.DownloadUrlListener
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.error.InternalError

/**
 * Silences unused-symbol warnings, since nothing in this file calls these public entry points.
 */
@Suppress("UNUSED")
class ComboSDK private constructor() {

    companion object {

        const val tag = "ComboSDK# "

        /**
         * JvmStatic lets Java callers write ComboSDK.onApplicationCreate(app) instead of going
         * through Companion.
         */
        @JvmStatic
        fun onApplicationCreate(application: Application) {
            // Passes the Application to Combo as it stands, with no checks or changes here.
            Combo.onApplicationCreate(application)
        }

        @JvmStatic
        fun start(activity: Activity, options: StartOptions) {
            // The StartOptions object is passed whole to Combo; nothing is read from it here.
            Combo.start(activity, options)
        }

        @JvmStatic
        fun login(activity: Activity, completionHandler: ((LoginResult?, ComboSDKError?) -> Unit)) {
            // The listener built below is the only link back to the caller, and the handler runs
            // from whichever callback Combo invokes.
            Combo.login(
                activity,
                object : LoginListener {
                    override fun onLoginSuccess(user: User) {
                        // Copies three fields from Combo's User into the public LoginInfo, so the
                        // caller never gets the User object itself.
                        val loginInfo = LoginInfo(
                            comboId = user.comboId,
                            identityToken = user.identityToken,
                            idp = user.idp
                        )
                        // On success the error argument is null, so callers can branch on which
                        // argument is non-null.
                        completionHandler(LoginResult(loginInfo = loginInfo), null)
                    }

                    override fun onLoginFail(error: InternalError) {
                        // convertError maps the InternalError to the public ComboSDKError type
                        // before it reaches the caller.
                        completionHandler(null, convertError(error))
                    }
                }
            )
        }

        @JvmStatic
        fun logout() {
            // The logout outcome is not reported back to the caller.
            Combo.logout(object : LogoutListener {
                // Both callbacks are empty, so a successful logout and a failed one look the same
                // to the caller.
                override fun onLogout(comboId: String) {}

                override fun onLogoutFail(error: InternalError) {}
            })
        }

        @JvmStatic
        fun getLoginInfo(): LoginInfo {
            // If Combo has no current login info, a default-constructed LoginInfo is returned
            // instead of null, so the return value is never null.
            return Combo.getLoginInfo()?.let {
                LoginInfo(
                    comboId = it.comboId,
                    identityToken = it.identityToken,
                    idp = it.idp
                )
            } ?: LoginInfo()
        }

        @JvmStatic
        fun authRealName(
            activity: Activity,
            completionHandler: ((AuthRealNameResult?, ComboSDKError?) -> Unit)
        ) {
            Combo.authRealName(
                activity,
                object : AuthRealNameListener {
                    // The identity token from Combo is wrapped unchanged in AuthRealNameResult.
                    override fun onAuthRealNameSuccess(identityToken: String) {
                        completionHandler(AuthRealNameResult(identityToken), null)
                    }

                    override fun onAuthRealNameFail(error: InternalError) {
                        completionHandler(null, convertError(error))
                    }
                })
        }

        @JvmStatic
        fun purchase(
            activity: Activity,
            options: PurchaseOptions,
            completionHandler: ((PurchaseResult?, ComboSDKError?) -> Unit)
        ) {
            // Only options.orderToken is passed to Combo; no other PurchaseOptions field is read
            // here.
            Combo.purchase(
                activity,
                options.orderToken,
                object : PurchaseListener {
                    override fun onPurchaseSuccess(orderId: String) {
                        // The orderId reported by Combo becomes the PurchaseResult; the caller
                        // gets no other purchase details.
                        completionHandler(PurchaseResult(orderId), null)
                    }

                    override fun onPurchaseFail(error: InternalError) {
                        completionHandler(null, convertError(error))
                    }
                })
        }

        @JvmStatic
        fun getDownloadUrl(completionHandler: ((GetDownloadUrlResult?, ComboSDKError?) -> Unit)) {
            // Unlike most methods here it takes no Activity, so it needs no screen to run.
            Combo.getDownloadUrl(object : DownloadUrlListener {
                override fun onDownloadUrl(downloadUrl: String) {
                    // The URL string is passed through unchanged in GetDownloadUrlResult.
                    completionHandler(GetDownloadUrlResult(downloadUrl), null)
                }

                override fun onDownloadUrlFail(error: InternalError) {
                    completionHandler(null, convertError(error))
                }
            })
        }

        @JvmStatic
        fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
            // Passes all four activity-result arguments to Combo unchanged, including a null data
            // Intent.
            Combo.onActivityResult(activity, requestCode, resultCode, data)
        }

        @JvmStatic
        fun getAvailableShareTargets(): List<String> {
            // Returns the list straight from Combo without copying or filtering it.
            return Combo.getAvailableShareTargets()
        }

        @JvmStatic
        fun share(
            activity: Activity,
            options: ShareOptions,
            completionHandler: ((ShareResult?, ComboSDKError?) -> Unit)
        ) {
            // Unlike purchase, the whole ShareOptions object is passed to Combo.
            Combo.share(
                activity,
                options,
                object : ShareListener {
                    override fun onShareSuccess() {
                        // ShareResult is built with no arguments, so success carries no data
                        // beyond the fact that it happened.
                        completionHandler(ShareResult(), null)
                    }

                    override fun onShareFail(error: InternalError) {
                        completionHandler(null, convertError(error))
                    }
                })
        }

        @JvmStatic
        fun openShortLink(
            activity: Activity,
            options: OpenShortLinkOptions,
            completionHandler: ((OpenShortLinkResult?, ComboSDKError?) -> Unit)
        ) {
            // OpenShortLinkOptions is passed whole to Combo, like share.
            Combo.openShortLink(
                activity,
                options,
                object : OpenShortLinkListener {
                    override fun onOpenShortLink() {
                        // Success carries no data; OpenShortLinkResult is built empty.
                        completionHandler(OpenShortLinkResult(), null)
                    }

                    override fun onOpenShortLinkFail(error: InternalError) {
                        completionHandler(null, convertError(error))
                    }
                })
        }

        @JvmStatic
        fun redeemGiftCode(
            activity: Activity,
            options: RedeemGiftCodeOptions,
            completionHandler: ((RedeemGiftCodeResult?, ComboSDKError?) -> Unit)
        ) {
            // RedeemGiftCodeOptions goes to Combo as it stands.
            Combo.redeemGiftCode(
                activity,
                options,
                object : RedeemGiftCodeListener {
                    override fun onRedeemGiftCode() {
                        // Success reports no redeemed-item details, only an empty
                        // RedeemGiftCodeResult.
                        completionHandler(RedeemGiftCodeResult(), null)
                    }

                    override fun onRedeemGiftCodeFail(error: InternalError) {
                        completionHandler(null, convertError(error))
                    }
                })
        }

        @JvmStatic
        fun checkAnnouncements(
            activity: Activity,
            options: CheckAnnouncementsOptions,
            completionHandler: ((CheckAnnouncementsResult?, ComboSDKError?) -> Unit)
        ) {
            Combo.checkAnnouncements(
                activity,
                options,
                object : CheckAnnouncementsListener {
                    // This listener's callback names lack the on prefix used by the other
                    // listeners in this file.
                    override fun checkAnnouncements(newAnnouncementsAvailable: Boolean) {
                        // The flag is wrapped unchanged, so false means success with nothing new,
                        // not failure.
                        completionHandler(CheckAnnouncementsResult(newAnnouncementsAvailable), null)
                    }

                    override fun checkAnnouncementsFail(error: InternalError) {
                        completionHandler(null, convertError(error))
                    }
                })
        }

        @JvmStatic
        fun openAnnouncements(
            activity: Activity,
            options: OpenAnnouncementsOptions,
            completionHandler: ((OpenAnnouncementsResult?, ComboSDKError?) -> Unit)
        ) {
            // Follows the same success and failure pattern as checkAnnouncements but carries no
            // flag.
            Combo.openAnnouncements(
                activity,
                options,
                object : OpenAnnouncementsListener {
                    override fun openAnnouncements() {
                        // Success carries no data; OpenAnnouncementsResult is built empty.
                        completionHandler(OpenAnnouncementsResult(), null)
                    }

                    override fun openAnnouncementsFail(error: InternalError) {
                        // Failures pass through the same convertError mapping as every other
                        // operation here.
                        completionHandler(null, convertError(error))
                    }
                })
        }

    }

}
