/*
 * Runs a one-tap carrier-number login through the RichAuth SDK, gated by settings read from
 * GlobalParameters. init sets up the SDK with the configured app id and then runs preLogin, whose
 * outcome is kept in a flag that isPreLoginSuccess checks together with the same settings. login
 * builds the auth page from getContentView, attaches back, page-entry, click and token listeners,
 * and sends the carrier token to AccountManager.loginWithNvs. Page-entry, token and server
 * failures send the user to the main login screen. The auth page's context, the token callback and
 * a loading dialog are shared state, used by the click listeners and the loading methods and
 * cleared in part by closeQuickLoginPage.
 */
package com.privetec.sdk.seayooaccount.support

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.rich.oauth.callback.AuthLoginClickListener
import com.rich.oauth.callback.AuthPageInListener
import com.rich.oauth.callback.InitCallback
import com.rich.oauth.callback.PreLoginCallback
import com.rich.oauth.callback.TokenCallback
import com.rich.oauth.core.RichAuth
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.combo.view.LoadingDialog
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.printStackTrace
import com.privetec.sdk.core.utils.safelyShow
import com.privetec.sdk.core.utils.showShortToast
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.entity.TencentCloudCredential
import com.privetec.sdk.seayooaccount.entity.TencentCloudError
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.utils.ActivityNavigator
import com.privetec.sdk.seayooaccount.utils.ConfigKey
import com.privetec.sdk.seayooaccount.utils.isHideCloseButton
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * A single shared instance, so the fields below hold the state of one login flow at a time.
 */
object QuickLoginManager {
    const val TAG = "QuickLogin#"

    /**
     * Set in onLoginClickStart, read by showLoginLoading, and reset to null by
     * closeQuickLoginPage.
     */
    internal var quickLoginContext: WeakReference<Context>? = null

    /**
     * Kept in a field for the active login call so closeQuickLoginPage can drop it.
     */
    private var tokenCallback: TokenCallback? = null

    /**
     * Set by the preLogin outcome and cleared when the auth page or token request fails. It is not
     * enough by itself, because isPreLoginSuccess also checks the settings.
     */
    private var preLoginDone = false

    /**
     * Built lazily for one auth page context. It is reset when a click arrives from a different
     * context.
     */
    private var loadingDialog: LoadingDialog? = null

    internal fun getNvsAppId(): String {
        return GlobalParameters.getStringValue(
            ConfigKey.PRIVETEC_ACCOUNT_NVS_APP_ID
        )
    }

    internal fun getNvsProvider(): String {
        return GlobalParameters.getStringValue(
            ConfigKey.PRIVETEC_ACCOUNT_NVS_PROVIDER
        )
    }

    private fun isNvsEnable(): Boolean {
        return GlobalParameters.getBooleanValue(
            ConfigKey.PRIVETEC_ACCOUNT_NVS_ENABLED
        )
    }

    internal fun setPreLoginSuccess(preLoginSuccess: Boolean) {
        preLoginDone = preLoginSuccess
    }

    fun isPreLoginSuccess(): Boolean {
        // Example: preLogin succeeded but the enabled setting is now false or the app id is empty,
        // so this returns false.
        return preLoginDone && isNvsEnable() && getNvsAppId().isNotEmpty()
    }

    /**
     * complete runs on every path: when nvs is disabled, when init fails, or after preLogin
     * reports success or failure.
     */
    fun init(activity: Activity, complete: () -> Unit) {
        checkNvsEnable({
            LogUtils.i(TAG, "init nvsAppId = ${getNvsAppId()}")
            RichAuth.getInstance().init(activity, getNvsAppId(), object : InitCallback {
                override fun onInitSuccess() {
                    LogUtils.i(TAG, "onInitSuccess")
                    preLogin(activity, complete)
                }

                override fun onInitFailure(errorMsg: String) {
                    LogUtils.e(TAG, "onInitFailure errorMsg = $errorMsg")
                    complete()
                }
            })
        }, {
            complete()
        })

    }

    /**
     * Checks the settings again, so when it is called from init and nvs has since been disabled,
     * complete still runs at once.
     */
    fun preLogin(activity: Activity, complete: (() -> Unit)? = null) {
        checkNvsEnable({
            RichAuth.getInstance().setDebugMode(false)
            // 设置超时时间
            RichAuth.getInstance().setOverTime(5000)
            // Either outcome is stored through setPreLoginSuccess before complete runs, so callers
            // can read isPreLoginSuccess inside complete.
            RichAuth.getInstance().preLogin(activity, object : PreLoginCallback {
                override fun onPreLoginSuccess() {
                    LogUtils.i(TAG, "onPreLoginSuccess")
                    setPreLoginSuccess(true)
                    complete?.invoke()
                }

                override fun onPreLoginFailure(errorMsg: String) {
                    LogUtils.e(TAG, "onPreLoginFailure errorMsg = $errorMsg")
                    setPreLoginSuccess(false)
                    complete?.invoke()
                }
            })
        }, {
            complete?.invoke()
        })
    }

    /**
     * No disabled branch is passed, so with nvs off this call does nothing and no listener fires.
     */
    fun login(activity: Activity) {
        checkNvsEnable({
            // 获取构造后的自定义UI的 UI 配置
            val customUIConfigBuild = TencentCloudOauthLoginConfig.getCustomUIConfigBuild(
                activity, getContentView(activity)
            )

            // The system back press on the auth page counts as a cancelled login.
            customUIConfigBuild.mPressBackListener = {
                AccountApi.instance.loginCancel()
            }

            customUIConfigBuild.mAuthPageInListener = object : AuthPageInListener {
                override fun onAuthPageInSuccess(jsonObj: JSONObject?) {
                    LogUtils.i(TAG, "onAuthPageInSuccess jsonObj = $jsonObj")
                }

                // Clears the pre-login flag so isPreLoginSuccess reports false until preLogin
                // succeeds again, then falls back to the main login screen.
                override fun onAuthPageInFailure(jsonObj: JSONObject?) {
                    LogUtils.i(TAG, "onAuthPageInFailure jsonObj = $jsonObj")
                    setPreLoginSuccess(false)
                    ActivityNavigator.gotoMainLogin(activity, true)
                }
            }
            customUIConfigBuild.mAuthLoginClickListener = object : AuthLoginClickListener {
                override fun onLoginClickStart(context: Context, jsonObj: JSONObject?) {
                    LogUtils.i(TAG, "onLoginClickStart")
                    // Held weakly so this object does not keep the auth page's context alive;
                    // showLoginLoading needs it. A new page drops the dialog built for an earlier
                    // one, whose window may be gone.
                    if (quickLoginContext?.get() !== context) loadingDialog = null
                    quickLoginContext = WeakReference(context)
                    showLoginLoading()
                }

                // Pairs with onLoginClickStart to hide the loading dialog shown for the click.
                override fun onLoginClickComplete(context: Context, jsonObj: JSONObject?) {
                    LogUtils.i(TAG, "onLoginClickComplete")
                    stopLoginLoading()
                }
            }

            tokenCallback = object : TokenCallback {
                override fun onTokenSuccessResult(token: String, carrier: String) {
                    LogUtils.i(TAG, "onTokenSuccessResult carrier = $carrier")
                    AccountManager.loginWithNvs(getNvsProvider(),
                        TencentCloudCredential(token, carrier),
                        object : IResponseResultCallBack<LoginSuccessResult> {
                            // A null result is ignored, so no navigation or page close happens in
                            // that case.
                            override fun onSuccess(result: LoginSuccessResult?) {
                                result?.let { onQuickLoginSuccess(activity, result) }
                            }

                            // The server message is shown only when present, and the main login
                            // screen opens either way.
                            override fun onError(error: ErrorResponseResult?) {
                                error?.message?.let { it.showShortToast() }
                                ActivityNavigator.gotoMainLogin(activity, true)
                            }

                        })
                }

                // Clears the pre-login flag and closes the auth page before the error is shown.
                override fun onTokenFailureResult(errorMsg: String) {
                    LogUtils.e(TAG, "onTokenFailureResult errorMsg = $errorMsg")
                    setPreLoginSuccess(false)
                    closeQuickLoginPage()
                    // errorMsg is parsed as JSON. Any parse error yields null, which maps below to
                    // the network error text.
                    val errorBean = try {
                        Gson().fromJson(errorMsg, TencentCloudError::class.java)
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                    (if (errorBean == null || errorBean.code == 200022) {
                        getStringById(R.string.combo_network_error)
                    } else if (errorBean.code == 103211) {
                        getStringById(R.string.combo_credential_expired_error)
                    } else {
                        errorBean.msg
                    }).showShortToast()
                    ActivityNavigator.gotoMainLogin(activity, true)
                }
            }

            // The page config and the stored tokenCallback are passed together, so the token
            // result comes back through the callback above.
            RichAuth.getInstance().login(activity, customUIConfigBuild, tokenCallback)
        }, null)

    }

    /**
     * Nvs counts as enabled only when the enabled flag is true and the app id is non-empty.
     * onDisabled is optional.
     */
    private fun checkNvsEnable(onEnabled: () -> Unit, onDisabled: (() -> Unit)? = null) {
        LogUtils.i(TAG, "isNvsEnable = ${isNvsEnable()} nvsAppId = ${getNvsAppId()}")
        // 判断是否启用nvs
        if (isNvsEnable() && getNvsAppId().isNotEmpty()) {
            onEnabled()
        } else {
            LogUtils.i(TAG, "Nvs is not supported")
            onDisabled?.invoke()
        }
    }

    /**
     * Inflates the auth page layout with a throwaway RelativeLayout as parent, which resolves the
     * root's layout params without attaching the view. The result is then handed to
     * TencentCloudOauthLoginConfig.
     */
    internal fun getContentView(activity: Activity): View {
        val relativeLayout = RelativeLayout(activity)
        relativeLayout.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        val inflater = LayoutInflater.from(activity)
        val rootView = inflater.inflate(
            R.layout.privetec_account_oauth_login_layout,
            relativeLayout,
            false
        ) as RelativeLayout

        val mIvClose = rootView.findViewById<ImageView>(R.id.iv_back)

        // INVISIBLE hides the button but keeps its space in the layout.
        if (isHideCloseButton()) {
            mIvClose.visibility = View.INVISIBLE
        } else {
            mIvClose.visibility = View.VISIBLE
        }
        // The close button both closes the SDK page and reports a cancelled login.
        mIvClose.setOnClickListener {
            LogUtils.i(TAG, "RichAuth iv_close")
            closeQuickLoginPage()
            AccountApi.instance.loginCancel()
        }

        val mBtnOtherAccount = rootView.findViewById<View>(R.id.btn_other_account)
        // Opens the main login with false, unlike the failure paths, which pass true. The auth
        // page is not closed here.
        mBtnOtherAccount.setOnClickListener {
            LogUtils.i(TAG, "RichAuth tv_other_account")
            ActivityNavigator.gotoMainLogin(activity, false)
        }
        return rootView
    }


    /**
     * An account being deleted gets the dialog instead of dealLoginSuccess. The auth page is
     * closed in both branches.
     */
    fun onQuickLoginSuccess(activity: Activity, result: LoginSuccessResult) {
        if (result.user.status == UserStatus.DELETING) {
            showDeleteDialog(activity)
            closeQuickLoginPage()
        } else {
            AccountApi.instance.dealLoginSuccess(result)
            closeQuickLoginPage()
        }
    }

    /**
     * The left button restarts login with UI, and the right button opens the account website.
     */
    private fun showDeleteDialog(activity: Activity) {
        AlertDialog(activity).setContentTitle(
            activity.getString(R.string.combo_login_account_deleting_dialog_title)
        ).setContentText(
            activity.getString(R.string.combo_login_account_deleting_dialog_text)
        ).setLeftButtonText(activity.getString(
            R.string.combo_switch_account_button,
        ), object : AlertDialog.AlertDialogLeftListener {
            override fun onLeftClickListener() {
                AccountApi.instance.loginWithUI()
            }
        }).setRightButtonText(activity.getString(
            R.string.combo_open_privetec_account_website_button,
        ), object : AlertDialog.AlertDialogRightListener {
            override fun onRightClickListener() {
                AccountApi.instance.openPrivetecAccountWebView()
            }
        }, dismissDialog = false).safelyShow()
    }

    /**
     * Drops the page context and token callback but keeps loadingDialog. The next
     * onLoginClickStart replaces the dialog when its context differs.
     */
    fun closeQuickLoginPage() {
        RichAuth.getInstance().closeOauthPage()
        quickLoginContext = null
        tokenCallback = null
    }

    fun showLoginLoading() {
        // Returns without showing anything when no context was stored or the context has been
        // collected.
        val mContext = quickLoginContext?.get() ?: return
        // The dialog is created once for each auth page's context and reused while that page
        // stays.
        if (loadingDialog == null) {
            val dialog = LoadingDialog(mContext)
            dialog.setCancelable(false)
            loadingDialog = dialog
        }
        // Skips show when the dialog is already visible, so repeated clicks do not show it twice.
        if (loadingDialog?.isShowing == false) {
            loadingDialog?.show()
        }
    }

    fun stopLoginLoading() {
        // Does nothing when no dialog was created or it is already hidden.
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }
}
