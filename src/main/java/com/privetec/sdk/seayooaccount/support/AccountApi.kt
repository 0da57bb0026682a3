/*
 * Singleton that runs account login for a game activity. init stores the orientation, installs the
 * notify listener and starts quick-login and captcha setup. A coroutine then waits on a conflated
 * channel for the quick-login init callback before it signals setup success on the bus. login
 * holds the activity weakly and reads the last saved account on an IO thread: a saved account goes
 * to token login, which falls back to UI login on error, and no saved account goes straight to UI
 * login. Successful logins pass through dealLoginSuccess. init must run first or the listener
 * stays null, and login must run before any method that needs the cached activity.
 */
package com.privetec.sdk.seayooaccount.support

import android.app.Activity
import android.content.res.Configuration
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.setupSuccess
import com.privetec.sdk.combo.utils.startWebContentActivity
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.DataStoreUtil
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.seayooaccount.AccountNotifyListener
import com.privetec.sdk.seayooaccount.PrivetecListener
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.entity.HistoryAccount
import com.privetec.sdk.seayooaccount.entity.LoginSuccessResult
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack
import com.privetec.sdk.seayooaccount.utils.ActivityNavigator
import com.privetec.sdk.seayooaccount.utils.ConfigKey
import com.privetec.sdk.seayooaccount.utils.PrivetecAccountLoadingDialogUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * [AccountApi]类是单例类，管理账号认证SDK的各项功能
 *
 */
internal class AccountApi private constructor() {

    /**
     * 当前游戏窗口方向
     */
    private var gameActivityScreenOrientation = Configuration.ORIENTATION_PORTRAIT

    /**
     * 缓存当前最新有效游戏Activity对象
     */
    private var cacheActivity: WeakReference<Activity>? = null

    /**
     * Filled by login from local storage; when it is non-null, token login is tried instead of the
     * UI.
     */
    private var cacheLastLoggedInAccount: HistoryAccount? = null

    /**
     * Set only by dealLoginSuccess.
     */
    private var cacheCurAccount: LoginSuccessResult? = null

    //账号功能监听
    private var accountNotifyListener: AccountNotifyListener? = null

    /**
     * CONFLATED keeps just the latest signal, so trySend never suspends and succeeds even before
     * init's coroutine starts receiving.
     */
    private val quickLoginInitChannel = Channel<Unit>(Channel.CONFLATED)

    /**
     * [init]
     *
     * @param activity 游戏activity
     */
    internal fun init(activity: Activity) {
        gameActivityScreenOrientation = activity.requestedOrientation
        accountNotifyListener = PrivetecListener() //初始化账号功能监听 //初始化预登录
        QuickLoginManager.init(activity) {
            // The lambda returns whether the signal was queued.
            quickLoginInitChannel.trySend(Unit).isSuccess
        }
        CaptchaManager.setup(activity)
        CaptchaManager.initWebView(activity)

        //预登录初始化成功后，登录功能初始化成功
        CoroutineScope(Dispatchers.Main).launch {
            // Suspends on the main thread until the quick-login init callback sends. If it never
            // sends, Bus.setupSuccess is never called.
            quickLoginInitChannel.receive()
            Bus.setupSuccess()
        }
    }

    /**
     * [login] 当前登录流程
     *
     * 1. 缓存活动的Activity
     * 2. 无缓存账号时，请求快速登录
     * 3. 有缓存账号时，尝试使用缓存账号登录
     *
     */
    internal fun login(activity: Activity) {
        // A collected reference yields null, which differs from activity, so the reference is
        // replaced and the loading dialog is re-initialised for the new activity.
        if (cacheActivity?.get() != activity) {
            cacheActivity?.clear()
            cacheActivity = WeakReference(activity)
            PrivetecAccountLoadingDialogUtil.init(activity)
        }

        // loginByToken and loginWithUI are therefore first invoked from an IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            //尝试从IO线程获取本地用户信息
            cacheLastLoggedInAccount = DataStoreUtil.getLastPrivetecAccount()
            LogUtils.i(
                TAG, "cacheLastLoggedInAccount = $cacheLastLoggedInAccount"
            )
            // return@launch skips UI login whenever a saved account exists, whether or not its
            // token later works.
            cacheLastLoggedInAccount?.let {
                loginByToken(it)
                return@launch
            }
            loginWithUI()
        }
    }

    /**
     * [loginWithUI] 使用界面登录
     */
    fun loginWithUI() {
        // Does nothing if no activity was cached or it has been collected.
        withActivity { activity ->
            if (QuickLoginManager.isPreLoginSuccess()) {
                // 预登录成功，使用快速登录
                QuickLoginManager.login(activity)
            } else {
                // 预登录失败，使用手动登录
                ActivityNavigator.gotoMainLogin(activity, true)
            }
        }
    }

    /**
     * [loginByToken] 使用Token登录
     *
     */
    private fun loginByToken(account: HistoryAccount) {
        PrivetecAccountLoadingDialogUtil.show()
        AccountManager.autoLogin(
            account.userId,
            account.token,
            object : IResponseResultCallBack<LoginSuccessResult> {
                override fun onSuccess(result: LoginSuccessResult?) {
                    PrivetecAccountLoadingDialogUtil.dismiss()
                    // A null result only dismisses the dialog, with no notification and no
                    // fallback.
                    result?.let { loginResult ->
                        dealLoginSuccess(loginResult)
                    }
                }

                override fun onError(error: ErrorResponseResult?) {
                    PrivetecAccountLoadingDialogUtil.dismiss()
                    // Any token failure falls back to UI login.
                    loginWithUI()
                }
            })
    }

    /**
     * 注销当前用户
     *
     */
    internal fun logout(activity: Activity) = CoroutineScope(Dispatchers.Main).launch {
        // The saved account is removed before the listener hears of the logout, then pre-login
        // reruns so a later loginWithUI can offer quick login again.
        clearLoginToken()
        accountNotifyListener?.onLogoutSuccess()
        QuickLoginManager.preLogin(activity)
    }

    /**
     * 清除登录凭证
     *
     */
    internal fun clearLoginToken() {
        DataStoreUtil.delLastPrivetecAccount()
    }

    fun openPrivetecAccountWebView() {
        withActivity { activity ->
            activity.startWebContentActivity(
                GlobalParameters.getStringValue(
                    ConfigKey.PRIVETEC_ACCOUNT_WEBSITE_URL
                )
            )
        }
    }

    private fun withActivity(activityAction: (Activity) -> Unit) {
        // Runs the action only when the weak reference still holds an activity.
        cacheActivity?.get()?.also(activityAction)
    }

    fun dealLoginSuccess(result: LoginSuccessResult) {
        // The quick-login page is closed only when pre-login had succeeded.
        if (QuickLoginManager.isPreLoginSuccess()) {
            QuickLoginManager.closeQuickLoginPage()
        }

        cacheCurAccount = result
        AccountManager.saveHistoryAccountData(result)

        // Before init, the listener is null and no notification is sent.
        cacheCurAccount?.let { accountNotifyListener?.onLoginSuccess(it) }
    }

    fun loginCancel() {
        accountNotifyListener?.onLoginCancel()
    }

    /**
     * The instance is created on the first read of instance, when the JVM loads Holder.
     */
    private object Holder {

        /** AccountApi 单例 */
        val singletonInstance: AccountApi = AccountApi()
    }

    companion object {

        private const val TAG = "AccountApi#"

        val instance: AccountApi
            get() = Holder.singletonInstance

    }
}
