/*
 * Coordinates login and logout across the loaded identity-provider modules and turns their bus
 * events into calls on Callback. loadModules must fill idPMap before setup or any login. setup
 * then registers this object on the Bus so its @Subscribe handlers receive results. A login picks
 * a module, which posts a Credential; onLoginSuccess signs it in through ComboClient, may run the
 * activation dialog, then reports success and posts RegisterEvent or LoginEvent. Sign-in failures
 * split into token or access errors, retryable network or 5xx errors, and the rest, and these
 * steps share the signed-in user and a weak reference to the last login activity.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import android.content.Intent
import com.privetec.sdk.R
import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.interfaces.IIdP
import com.privetec.sdk.combo.interfaces.IdPParameters
import com.privetec.sdk.combo.model.AppExitEvent
import com.privetec.sdk.combo.model.LoginCancelMessage
import com.privetec.sdk.combo.model.LoginEvent
import com.privetec.sdk.combo.model.LoginFailMessage
import com.privetec.sdk.combo.model.LogoutFailMessage
import com.privetec.sdk.combo.model.LogoutSuccessMessage
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.RegisterEvent
import com.privetec.sdk.combo.model.UIMode
import com.privetec.sdk.combo.model.UserEvent
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.IdP
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.FeatureNotAvailable
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.model.error.cause.ServerError
import com.privetec.sdk.combo.model.error.convert
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.combo.utils.clearLoginToken
import com.privetec.sdk.combo.utils.startActivityXAxisAnim
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.combo.view.RealNameLoginActivity
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.DataStoreUtil
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.clearIsRecentLogined
import com.privetec.sdk.core.utils.getLastIdP
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.isRecentLogined
import com.privetec.sdk.core.utils.safelyShow
import com.privetec.sdk.core.utils.setIsRecentLogined
import com.privetec.sdk.core.utils.setLastIdP
import java.lang.ref.WeakReference
import java.util.EnumMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object IdPManager {
    private const val tag = "IdPManager#"
    private const val ACCESS_DENIED = "access_denied"
    private const val INVALID_CREDENTIAL="invalid_credential"
    /**
     * Server error codes in this set do not fail the login; they show a dialog that clears the
     * stored token and restarts login.
     */
    private val interceptSignInErrorList = setOf(ACCESS_DENIED, INVALID_CREDENTIAL)

    /**
     * Set only when signIn succeeds and reset to null by clearUser after a logout; loginSuccess
     * reads it with !!, so it must be set before that runs.
     */
    var user: User? = null
        private set
    /**
     * Held weakly so a finished activity can be collected; withActivity then skips its action, and
     * the dialogs it would show never appear.
     */
    internal var loginCacheActivity: WeakReference<Activity>? = null

    /**
     * EnumMap iterates in Module declaration order, so "first available IdP" here means the
     * earliest declared Module that was loaded.
     */
    internal lateinit var idPMap: EnumMap<Module, IIdP>


    /**
     * Must run before setup or any login, because reading the lateinit idPMap earlier throws
     * UninitializedPropertyAccessException.
     */
    internal fun loadModules(idPMap: EnumMap<Module, IIdP>) {
        this.idPMap = idPMap
        LogUtils.i(tag,"loadModules")
    }

    fun setup(activity: Activity, gameId: String) {
        idPMap.forEach {
            it.value.setup(activity, IdPParameters(gameId))
        }
        // Registration follows module setup, and until it runs no Credential or result message
        // reaches this object; onAppExit undoes it.
        Bus.register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppExit(event: AppExitEvent) {
        LogUtils.i(tag,"onAppExit")
        Bus.unregister(this)
        LoadingDialogUtil.destroy()
    }

    fun login(activity: Activity) = CoroutineScope(Dispatchers.Main).launch {
        LoadingDialogUtil.init(activity)
        // The old reference is cleared before it is replaced so the newest login activity is the
        // one dialogs attach to.
        loginCacheActivity?.clear()
        loginCacheActivity = WeakReference(activity)
        // With no modules loaded the caller still gets a result, a FeatureNotAvailable failure,
        // rather than silence.
        if (idPMap.isEmpty()) {
            LogUtils.e(tag,"login idPMap.isEmpty")
            Callback.onLoginFail(InternalError(FeatureNotAvailable()))
            return@launch
        }
        handleLogin(activity)
    }

    // Resumes the last IdP if it was used recently, otherwise starts a fresh login.
    private suspend fun handleLogin(activity: Activity) {
        LogUtils.i(tag,"called chinaLogin")
        val lastIdP = getLastIdP()
        val isRecentLoginEd = DataStoreUtil.isRecentLogined()
        LogUtils.i(tag,"chinaLogin lastIdP = ${lastIdP},isRecentLoginEd = $isRecentLoginEd")
        // A last IdP is resumed only if it is known and the recent flag is set; otherwise
        // PRIVETEC_ACCOUNT is preferred.
        if (lastIdP == null || !isRecentLoginEd) {
            if (idPMap[Module.PRIVETEC_ACCOUNT] != null) {
                LogUtils.i(tag,"login privetec_account")
                idPMap[Module.PRIVETEC_ACCOUNT]?.login(activity)
            } else {
                LogUtils.i(tag,"login With First Available IdP")
                idPMap.values.firstOrNull()?.login(activity)
            }
            return
        }
        // Resume path: e.g. a stored last IdP with the recent flag true goes straight to that
        // module's login.
        login(activity, lastIdP)
    }


    /**
     * If the module for the given IdP was not loaded, the recent flag is cleared and login
     * restarts; on that pass handleLogin reads the flag as false and takes the fresh path, so it
     * does not loop.
     */
    suspend fun login(activity: Activity, idp: IdP) {
        LogUtils.d({ tag }, { "login idp = $idp" })
        val findIdp = idPMap.get(idp.toModule())
        if (findIdp != null) {
            findIdp.login(activity)
        } else {
            DataStoreUtil.clearIsRecentLogined(activity)
            login(activity)
        }
    }

    /**
     * The logout is routed to the module of the last used IdP; when that IdP is known but its
     * module is not loaded, no module is asked to log out.
     */
    fun logout(activity: Activity) = CoroutineScope(Dispatchers.Main).launch {
        LogUtils.i({ tag }, { "logout called " })
        val lastIdP = getLastIdP()
        LogUtils.i({ tag }, { "lastIdP = $lastIdP" })
        if (lastIdP != null) {
            LogUtils.i(tag,"logout with idp $lastIdP")
            idPMap[lastIdP.toModule()]?.logout(activity)
        } else {
            LogUtils.i(tag,"logout With First Available IdP")
            idPMap.values.firstOrNull()?.logout(activity)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(credential: Credential) {
        LogUtils.d(tag, "onLoginSuccess credential idp = ${credential.idp}")
        signIn(credential) {
            showActivationCodeDialog(credential) {
                loginSuccess()
            }
        }
    }

    private fun signIn(
        credential: Credential,
        successAction: (User) -> Unit,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            val idp = credential.idp
            LogUtils.d({ tag }, { "setLastIdp = $idp" })
            // The IdP is stored before the network call, so it is kept even when sign-in fails,
            // and logout later uses it.
            DataStoreUtil.setLastIdP(idp)
            try {
                val user = ComboClient.signIn(credential)
                LogUtils.d({ tag }, { "signIn user = $user" })
                this@IdPManager.user = user
                // The module hears the outcome before successAction continues the chain.
                signInCompletion(true, credential)
                successAction(user)
            } catch (e: InternalError) {
                LogUtils.d({ tag }, { "signIn fail = $e" })
                signInCompletion(false, credential, e)
                signInFail(e,credential)
            }
        }
    }

    private fun signInCompletion(
        isSucceed: Boolean,
        credential: Credential,
        error: InternalError? = null,
    ) {
        LogUtils.i(tag,"signInCompletion idp = ${credential.idp} error = ${error}")
        idPMap.forEach {
            // Modules are matched by comparing moduleName with the credential's idp string.
            if (it.key.moduleName == credential.idp) {
                it.value.signInCompletion(isSucceed, credential, error)
            }
        }
    }

    private fun showActivationCodeDialog(credential: Credential, action: () -> Unit) {
        MainScope().launch {
            // Only the dialog needs the cached activity; without activation the action runs even
            // when that activity is gone.
            if (user?.activationRequired == true) withActivity { activity ->
                val activationTicket = user?.activationTicket ?: ""
                ActivationManager.showDialog(
                    activity, activationTicket, { identityToken, time ->
                        user?.identityToken = identityToken
                        // The activation time is stored on the user as its string form.
                        user?.expiresAt = time.toString()
                        action()
                    },
                    {
                    // Declining activation clears the stored token, as a refused credential does,
                    // and returns to the default login instead of failing.
                    Bus.clearLoginToken(credential)
                    backToLogin(activity)
                    })
            } else action()
        }
    }

    private fun loginSuccess() = CoroutineScope(Dispatchers.Main).launch {
        LogUtils.d({ tag }, { "loginSuccess = $user" })
        ErrorTrackingManager.setUser(user)
        Callback.onLoginSuccess(user!!)
        // isNewUser picks RegisterEvent over LoginEvent; missing comboId or idp are posted as
        // empty strings.
        val isNewUser = this@IdPManager.user?.isNewUser == true
        val comboId: String = this@IdPManager.user?.comboId ?: ""
        val idp: String = this@IdPManager.user?.idp ?: ""
        if (isNewUser) {
            Bus.post(
                RegisterEvent(
                    comboId = comboId, idp = idp
                )
            )
        } else {
            Bus.post(
                LoginEvent(
                    comboId = comboId, idp = idp
                )
            )
        }
        // Set only here, so the next login resumes the last IdP only after a completed login.
        DataStoreUtil.setIsRecentLogined(true)
    }


    /**
     * Example: error "access_denied" gives the client-error dialog with the access-denied title,
     * status 503 or a network error gives a retry dialog, and a 404 with an unlisted error goes to
     * Callback.onLoginFail.
     */
    private suspend fun signInFail(error: InternalError,credential: Credential) {
        val sdkUiMode = GlobalParameters.getSdkUiMode()
        val serverError: ServerError? = error.convert(ServerError::class.java)
        val netWorkError: NetWorkError? = error.convert(NetWorkError::class.java)
        if (sdkUiMode == UIMode.GLOBAL) {
            // Only in GLOBAL UI mode does a failed sign-in clear the recent flag, making the next
            // login start fresh.
            DataStoreUtil.setIsRecentLogined(false)
        }
        if (serverError != null && isTokenOrAntiAddictionError(serverError.error)) {
            signFailWithClientError(credential, error, serverError = serverError.error)
        } else if (netWorkError != null || (serverError != null && serverError.statusCode in 500..599)) {
            // Retry repeats the whole chain with the same credential, activation check included.
            signFailWithServerError(error.errorMsg) {
                LogUtils.i({ tag }, { "serverError retry sign-in error = $error" })
                signIn(credential) {
                    showActivationCodeDialog(credential) {
                        loginSuccess()
                    }
                }
            }
        } else Callback.onLoginFail(error)
    }

    private fun isTokenOrAntiAddictionError(responseError: String?): Boolean {
        // A null error code is not in the set, so it yields false.
        return responseError in interceptSignInErrorList
    }

    fun getModuleVersionNames(): Map<String, String> {
        // Keyed by module name with each module's version as value, one entry per loaded module.
        return idPMap.entries.associate {
            it.key.moduleName to it.value.version
        }
    }

    private fun clearUser() = CoroutineScope(Dispatchers.Main).launch {
        // Also clears the recent flag so the next login does not resume the old IdP.
        user = null
        DataStoreUtil.setIsRecentLogined(false)
        Bus.post(UserEvent.Cleared)
    }

    internal fun withActivity(activityAction: (activity: Activity) -> Unit) {
        // When no activity is cached or it was collected, the action is dropped without notice.
        loginCacheActivity?.get()?.let {
            activityAction(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginFail(event: LoginFailMessage) {
        LogUtils.d({ tag }, { "onLoginFail ${event.error}" })
        Callback.onLoginFail(event.error)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginCancel(event: LoginCancelMessage) {
        LogUtils.d({ tag }, { "onLoginCancel ${event.error}" })
        // A cancel reaches the caller as a login failure carrying the event's error.
        Callback.onLoginFail(event.error)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutSuccess(event: LogoutSuccessMessage) {
        LogUtils.d({ tag }, { "onLogoutSuccess" })
        // comboId is read before clearUser nulls the user.
        val comboId: String = user?.comboId ?: ""
        Callback.onLogout(comboId)
        clearUser()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutFail(event: LogoutFailMessage) {
        LogUtils.d({ tag }, { "onLogoutFail ${event.error}" })
        Callback.onLogoutFail(event.error)
    }

    private suspend fun getLastIdP(): IdP? {
        // A stored value that IdP.fromDomain does not map to an IdP yields null, which callers
        // treat as no last IdP.
        val idP: String = DataStoreUtil.getLastIdP()
        return IdP.fromDomain(idP)
    }

    private fun signFailWithServerError(msg: String, action: () -> Unit) {
        withActivity {
            AlertDialog(it)
                .setContentText(msg)
                .setLeftButtonText(getStringById(R.string.combo_retry_button), object : AlertDialog.AlertDialogLeftListener {
                    override fun onLeftClickListener() {
                        // Only pressing this button retries; dismissing the dialog any other way
                        // leaves the login unfinished.
                        action.invoke()
                    }
                })
                .safelyShow()
        }
    }

    private fun signFailWithClientError(
        credential: Credential, error: InternalError, serverError: String?,
    ) {
        withActivity { activity ->
            AlertDialog(activity)
                .setContentTitle(getSignFailWithClientErrorTitle(serverError))
                .setContentText(error.errorMsg)
                .setLeftButtonText(activity.getString(R.string.combo_acknowledge_button), object : AlertDialog.AlertDialogLeftListener {
                    override fun onLeftClickListener() {
                        // Clearing the token first means the restarted login cannot reuse the
                        // refused credential.
                        Bus.clearLoginToken(credential)
                        backToLogin(activity = activity)
                    }
                })
                .safelyShow()
        }
    }

    private fun getSignFailWithClientErrorTitle(serverError: String?): String {
        // Only access_denied gets its own title; invalid_credential and others share the common
        // one.
        return if (serverError == ACCESS_DENIED) {
            getStringById(R.string.combo_login_access_denied_dialog_title)
        } else {
            getStringById(R.string.combo_common_dialog_title)
        }
    }

    /**
     * Ignores the last IdP and always restarts with PRIVETEC_ACCOUNT or the first loaded module.
     */
    private fun backToLogin(activity: Activity) {
        if (idPMap[Module.PRIVETEC_ACCOUNT] != null) {
            LogUtils.i(tag,"login privetec_account")
            idPMap[Module.PRIVETEC_ACCOUNT]?.login(activity)
        } else {
            LogUtils.i(tag,"login With First Available IdP")
            idPMap.values.firstOrNull()?.login(activity)
        }
    }


    /**
     * identityToken may be null if no user is signed in or activation never set it; it is passed
     * as the "identityToken" extra either way.
     */
    fun authRealName(activity: Activity){
        val identityToken = user?.identityToken
        val intent = Intent(activity, RealNameLoginActivity::class.java)
        intent.putExtra("identityToken", identityToken)
        activity.startActivityXAxisAnim(intent)
    }
}
