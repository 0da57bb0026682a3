/*
 * Acts as the single entry point of the SDK: onApplicationCreate prepares shared utilities, the
 * activity stack and the configured modules, then start validates the options, initializes
 * ComboClient and fetches global parameters before setting up every manager. Each feature call
 * goes through processAction, which runs the action at once after a successful initialization and
 * otherwise queues it next to a matching uninitialized-error callback. When the parameter fetch
 * finishes, its result decides which queue runs: success runs the actions and drops the error
 * callbacks, and failure does the reverse. onApplicationCreate must run before start, logout or
 * getActivityStack, and start must run before getGameId, because activityStack and startOptions
 * are lateinit.
 */
package com.privetec.sdk.combo

import android.app.Activity
import android.app.Application
import android.content.Intent

import com.privetec.sdk.R
import com.privetec.sdk.api.model.options.CheckAnnouncementsOptions
import com.privetec.sdk.api.model.options.OpenAnnouncementsOptions
import com.privetec.sdk.api.model.options.OpenShortLinkOptions
import com.privetec.sdk.api.model.options.RedeemGiftCodeOptions
import com.privetec.sdk.api.model.options.ShareOptions
import com.privetec.sdk.api.model.options.StartOptions
import com.privetec.sdk.combo.interfaces.ILifeCycle
import com.privetec.sdk.combo.interfaces.StoreParameters
import com.privetec.sdk.combo.manager.AnalyticsManager
import com.privetec.sdk.combo.manager.AnnouncementsManager
import com.privetec.sdk.combo.manager.ErrorTrackingManager
import com.privetec.sdk.combo.manager.GamerManager
import com.privetec.sdk.combo.manager.GiftCodeManager
import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.manager.LanguageManager
import com.privetec.sdk.combo.manager.LifeCycleManager
import com.privetec.sdk.combo.manager.ShareManager
import com.privetec.sdk.combo.manager.StoreManager
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InitializedError
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.model.error.matched
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.ActivityStack
import com.privetec.sdk.combo.utils.MethodQueue
import com.privetec.sdk.combo.utils.ModuleLoader
import com.privetec.sdk.combo.utils.Variant
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.DataStoreUtil
import com.privetec.sdk.core.utils.DeviceUtils
import com.privetec.sdk.core.utils.LanguageLocalization
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.core.utils.getStringById

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Combo SDK 核心类
 *
 * 提供启动、登录、支付、分享等核心功能
 */
object Combo: ILifeCycle {

    /**
     * Log tag passed to LogUtils by every log call in this object.
     */
    const val tag = "Combo#"

    /**
     * Set only by the fail branch of Configuration.setup. While it is non-null, start ends with
     * INIT_FAILURE before it initializes ComboClient, so queued calls can only end with the
     * uninitialized error.
     */
    private var setupError: InternalError? = null

    /** 分发渠道标识 */
    private var distro: String = ""

    /** 初始化状态 */
    private var initStatus: InitStatus = InitStatus.NOT_CALLED

    /** 待执行的方法队列 */
    private val methodQueue = MethodQueue()

    /** 待执行的错误回调队列 */
    private val callbackQueue = MethodQueue()

    /** Activity 栈管理 */
    private lateinit var activityStack: ActivityStack

    /** 启动配置参数 */
    private lateinit var startOptions: StartOptions

    /**
     * Must run before anything else in this object. If Configuration succeeds, it fills distro,
     * the global parameters, the modules and the variant. If Configuration fails, distro stays
     * empty and setupError later blocks start.
     */
    internal fun onApplicationCreate(application: Application) {
        ApplicationContextProvider.autoContext = application
        LogUtils.i(tag, "onApplicationCreate")
        ToastUtils.init(application)
        LanguageLocalization.init(application)
        DataStoreUtil.init(application)
        activityStack = ActivityStack(application)
        // Configuration runs before returning, so distro, setupError and the loaded modules are
        // ready when start is called.
        Configuration().setup(application,
            success = { config ->
                distro = config.distro
                GlobalParameters.init(application, config.parameters)
                loadModules(config.modules)
                Variant.init(application, config.variantMode)
            },
            fail = { setupError = it }
        )
    }

    internal fun start(activity: Activity, options: StartOptions) {
        // A second start within the quick-click window is ignored entirely, so the status and
        // options of the first call are kept.
        if (UIUtils.isQuickDoubleClick()) {
            LogUtils.w({ tag }) { " isQuickDoubleClick return " }
            return
        }
        LogUtils.w({ tag }) { " setup  setupOptions = $options" }
        DeviceUtils.init(activity)
        initStatus = InitStatus.INITIALIZING
        // startOptions is stored before any validation, so getGameId works even after start has
        // rejected the options.
        startOptions = options
        // Options are checked in the order gameId, publishableKey, endpoint, and only the first
        // empty one is reported. If gameId and endpoint are both empty, the toast names only
        // gameId.
        if (options.gameId.isEmpty()) {
            val error = Errors.create(InvalidArgumentsError("gameId"))
            ToastUtils.showLong(error.errorMsg)
            initStatus = InitStatus.INIT_FAILURE
            return
        }
        if (options.publishableKey.isEmpty()) {
            val error = Errors.create(InvalidArgumentsError("publishableKey"))
            ToastUtils.showLong(error.errorMsg)
            initStatus = InitStatus.INIT_FAILURE
            return
        }
        if (options.endpoint.isEmpty()) {
            val error = Errors.create(InvalidArgumentsError("endpoint"))
            ToastUtils.showLong(error.errorMsg)
            initStatus = InitStatus.INIT_FAILURE
            return
        }
        // This failure shows no toast, and the queues are not drained here. Calls already queued
        // wait until the next API call reaches getParametersAction.
        if (setupError != null) {
            initStatus = InitStatus.INIT_FAILURE
            return
        }
        // distro comes from the configuration loaded in onApplicationCreate and is empty if no
        // configuration succeeded.
        ComboClient.init(options.endpoint, options.gameId, options.publishableKey, distro)
        getParametersAction(activity)
    }

    private fun getParametersAction(activity: Activity) {
        // Reached when an API is called before start, or after a start that stopped before the
        // client was set up. Queued work is failed with the uninitialized error instead of being
        // kept for a start that may never come.
        if (initStatus == InitStatus.NOT_CALLED || !ComboClient.isInitialized) {
            callbackQueue.executeAll()
            methodQueue.removeAll()
            return
        }
        // This matters when the call comes from processAction after INIT_FAILURE. Marking the
        // retry as busy makes later calls only queue instead of launching a second fetch.
        initStatus = InitStatus.INITIALIZING
        CoroutineScope(Dispatchers.Main).launch {
            GlobalParameters.getParameters(
                startOptions.gameId,
                distro,
                {
                    // Managers are set up before the status changes and before queued actions run,
                    // so queued calls find them ready. Their failure callbacks are dropped, so a
                    // later failed attempt does not report calls that already ran.
                    setupManagers(activity, startOptions, distro)
                    initStatus = InitStatus.INIT_SUCCESS
                    methodQueue.executeAll()
                    callbackQueue.removeAll()
                },
                {
                    initStatus = InitStatus.INIT_FAILURE

                    // Only network failures are shown to the user. Every queued fail callback
                    // reports UNINITIALIZED rather than this error, so the caller never sees the
                    // actual cause.
                    if (it.matched(NetWorkError::class.java)) {
                        ToastUtils.showLong(it.errorMsg)
                    }
                    callbackQueue.executeAll()
                    methodQueue.removeAll()
                }
            )
        }
    }

    /**
     * 初始化状态常量
     */
    private enum class InitStatus {
        /**
         * NOT_CALLED holds only until the first start. After that the state moves between
         * INITIALIZING and one of the two results, and INIT_FAILURE is left again when a later API
         * call retries the fetch.
         */
        NOT_CALLED,        // 尚未调用初始化
        INITIALIZING,      // 初始化中
        INIT_SUCCESS,      // 初始化成功
        INIT_FAILURE       // 初始化失败
    }

    /**
     * Example: login before start finds NOT_CALLED, so the action and its fail callback are queued
     * and getParametersAction fails the queue at once, giving the listener UNINITIALIZED. During
     * initialization the pair only waits, and after INIT_FAILURE the call retries the parameter
     * fetch.
     */
    private fun processAction(
        activity: Activity,
        apiAction: suspend () -> Unit,
        callbackFailAction: suspend () -> Unit
    ) {
        if (initStatus == InitStatus.INIT_SUCCESS) {
            // A new scope is created for each call and not kept, so the launched action cannot be
            // cancelled from this object.
            CoroutineScope(Dispatchers.Main).launch {
                apiAction()
            }
        } else {
            methodQueue.enqueue(apiAction)
            callbackQueue.enqueue(callbackFailAction)
            // Only NOT_CALLED and INIT_FAILURE start a fetch. INITIALIZING means a fetch is
            // already running, and that fetch will settle both queues.
            if (initStatus != InitStatus.INITIALIZING) {
                getParametersAction(activity)
            }
        }
    }

    /**
     * Called inside the queued actions, so the login state is read when the action runs after
     * initialization, not when the API is called.
     */
    private fun checkIsLogin() : InternalError? {
        if (IdPManager.user == null) {
            return Errors.create(getStringById(R.string.combo_login_required_error))
        }
        return null
    }

    /**
     * 发起购买
     */
    internal fun purchase(
        activity: Activity,
        orderToken: String,
        purchaseListener: PurchaseListener,
    ) {
        LogUtils.d({ tag }) { " purchase  orderToken = $orderToken " }
        // The listener is stored before processAction, so both the real result and a queued
        // uninitialized failure reach this listener through Callback.
        Callback.purchaseListener = purchaseListener
        processAction(
            activity = activity,
            apiAction = {
                if (orderToken.isEmpty()) {
                    // The empty-token check runs inside the action. Before initialization the
                    // caller therefore gets UNINITIALIZED, and gets the orderToken argument error
                    // only after initialization.
                    val error = Errors.create(InvalidArgumentsError("orderToken"))
                    Callback.onPurchaseFail(error)
                } else {
                    StoreManager.purchase(activity, orderToken)
                }
            },
            callbackFailAction = {
                Callback.onPurchaseFail(
                    InternalError(
                        InitializedError(
                            InitializedError.ErrorType.UNINITIALIZED
                        )
                    )
                )
            }
        )
    }

    /**
     * 发起登录
     */
    internal fun login(
        activity: Activity,
        loginListener: LoginListener
    ) {
        Callback.loginListener = loginListener
        processAction(
            activity = activity,
            apiAction = {
                IdPManager.login(activity)
            },
            callbackFailAction = {
                Callback.onLoginFail(
                    InternalError(
                        InitializedError(
                            InitializedError.ErrorType.UNINITIALIZED
                        )
                    )
                )
            }
        )
    }

    /**
     * 发起登出
     */
    internal fun logout(
        logoutListener: LogoutListener
    ) {

        // Without a foreground activity the call returns before it stores the listener or queues
        // anything, so logoutListener is never called.
        val activity = activityStack.foregroundActivity ?: return

        Callback.logoutListener = logoutListener
        processAction(
            activity = activity,
            apiAction = {
                IdPManager.logout(activity)
            },
            callbackFailAction = {
                Callback.onLogoutFail(
                    InternalError(
                        InitializedError(
                            InitializedError.ErrorType.UNINITIALIZED
                        )
                    )
                )
            }
        )
    }

    /**
     * 获取登录用户信息
     *
     * @return 用户信息，未登录时返回 null
     */
    fun getLoginInfo(): User? {
        // Reads the IdPManager user directly without going through processAction, so it is null
        // before login and in any initialization state.
        return IdPManager.user
    }

    /**
     * 获取游戏标识
     */
    fun getGameId(): String {
        // startOptions is lateinit, so this throws UninitializedPropertyAccessException if start
        // was never called.
        return startOptions.gameId
    }

    /**
     * 获取分发渠道
     */
    fun getDistro(): String {
        return distro
    }

    /**
     * 获取变体标识
     */
    fun getVariant(): String {
        // A missing variant is reported as an empty string, and that empty string is what
        // getDownloadUrl then sends.
        return Variant.getVariant() ?: ""
    }

    /**
     * 获取 Activity 栈
     *
     * @return Activity 栈管理对象
     */
    fun getActivityStack(): ActivityStack {
        // Throws UninitializedPropertyAccessException if onApplicationCreate has not run, because
        // activityStack is lateinit.
        return activityStack
    }

    /**
     * 加载模块列表
     *
     * @param modules 模块标识列表
     */
    private fun loadModules(modules: List<String>) {
        // Each category map from the loaded module list goes to its own manager. This must happen
        // before setupManagers for those managers to have modules to set up.
        ModuleLoader.initModuleList(
            modules,
            complete = {
                LifeCycleManager.loadModules(it.lifeCycleMap)
                IdPManager.loadModules(it.idPMap)
                StoreManager.loadModules(it.storeMap)
                AnalyticsManager.loadModules(it.analyticsMap)
                ErrorTrackingManager.loadModules(it.errorTrackingMap)
                ShareManager.loadModules(it.shareMap)
            }
        )
    }

    /**
     * 初始化各管理器模块
     */
    private fun setupManagers(activity: Activity, options: StartOptions, distro: String) {
        // The only caller is the fetch success path, which passes startOptions and distro.
        // getGameId() and getDistro() below therefore read the same values as options.gameId and
        // the distro argument.
        IdPManager.setup(activity, options.gameId)
        ErrorTrackingManager.setup(activity, getDistro())
        AnalyticsManager.setup(activity)
        // StoreManager gets the same endpoint, gameId, publishableKey and distro that start passed
        // to ComboClient.init.
        StoreManager.setup(activity, StoreParameters(
            endpoint = options.endpoint,
            gameId = options.gameId,
            publishableKey = options.publishableKey,
            distro = distro
        ))
        LanguageManager.setup(activity)
        ShareManager.setup(activity)
        AnnouncementsManager.setup(activity, getGameId(), getDistro())
        GiftCodeManager.setup(activity, getGameId())
    }

    /**
     * 获取下载地址
     */
    internal fun getDownloadUrl(
        listener: DownloadUrlListener
    ) {
        // Not routed through processAction, so it runs whatever the initialization state is. Only
        // InternalError reaches the listener; before start has set up the client the listener
        // gets the uninitialized error.
        CoroutineScope(Dispatchers.Main).launch {
            if (!ComboClient.isInitialized) {
                listener.onDownloadUrlFail(InternalError(InitializedError(InitializedError.ErrorType.UNINITIALIZED)))
                return@launch
            }
            try {
                // getGameId cannot throw here, because in this object ComboClient.init is called
                // only after startOptions has been stored.
                val url = ComboClient.getDownloadUrl(getGameId(), getDistro(), getVariant())
                LogUtils.d({ tag }) { "getDownloadUrl = $url"}
                listener.onDownloadUrl(url)
            } catch (e: InternalError) {
                listener.onDownloadUrlFail(e)
            }
        }
    }

    /**
     * 认证实名信息
     */
    internal fun authRealName(
        activity: Activity,
        authRealNameListener: AuthRealNameListener,
    ) {
        Callback.authRealNameListener = authRealNameListener
        processAction(
            activity = activity,
            apiAction = {
                val error = checkIsLogin()
                if (error != null) {
                    // The login check comes first, so a logged-out user gets the login-required
                    // error and IdPManager.authRealName is never reached.
                    Callback.onAuthRealNameFail(error)
                } else {
                    IdPManager.authRealName(activity)
                }
            },
            callbackFailAction = {
                Callback.onAuthRealNameFail(
                    InternalError(
                        InitializedError(
                            InitializedError.ErrorType.UNINITIALIZED
                        )
                    )
                )
            }
        )
    }

    /**
     * 分享内容
     *
     * @param activity 来源 Activity
     * @param options 分享配置参数
     * @param shareListener 分享结果回调
     */
    internal fun share(
        activity: Activity,
        options: ShareOptions,
        shareListener: ShareListener,
    ) {
        // Unlike authRealName and redeemGiftCode, share makes no login check, and ShareManager
        // receives the options unchanged.
        Callback.shareListener = shareListener

        processAction(
            activity = activity,
            apiAction = {
                ShareManager.share(activity, options)
            },
            callbackFailAction = {
                Callback.onShareFail(
                    InternalError(
                        InitializedError(
                            InitializedError.ErrorType.UNINITIALIZED
                        )
                    )
                )
            }
        )
    }

    /**
     * 打开短链接
     *
     * @param activity 来源 Activity
     * @param options 短链接参数
     * @param listener 打开结果回调
     */
    fun openShortLink(
        activity: Activity,
        options: OpenShortLinkOptions,
        listener: OpenShortLinkListener,
    ) {
        Callback.openShortLinkListener = listener
        processAction(
            activity = activity,
            apiAction = {
                GamerManager.openShortLink(activity, options) { error ->
                    if (error != null) {
                        // GamerManager reports through a nullable error, where null means success,
                        // so both outcomes reach the same stored listener.
                        Callback.onOpenShortLinkFail(error)
                    } else {
                        Callback.onOpenShortLinkSuccess()
                    }
                }
            },
            callbackFailAction = {
                Callback.onOpenShortLinkFail(
                    InternalError(
                        InitializedError(InitializedError.ErrorType.UNINITIALIZED)
                    )
                )
            }
        )
    }

    /**
     * 兑换礼包码
     *
     * @param activity 来源 Activity
     * @param options 兑换参数
     * @param listener 兑换结果回调
     */
    fun redeemGiftCode(
        activity: Activity,
        options: RedeemGiftCodeOptions,
        listener: RedeemGiftCodeListener,
    ) {
        Callback.redeemGiftCodeListener = listener
        processAction(
            activity = activity,
            apiAction = {
                val error = checkIsLogin()
                if (error != null) {
                    // Redemption needs a signed-in user. GiftCodeManager received the gameId
                    // earlier in setupManagers, so only the options are passed here.
                    Callback.onRedeemGiftCodeFail(error)
                } else {
                    GiftCodeManager.redeemGiftCode(activity, options)
                }
            },
            callbackFailAction = {
                Callback.onRedeemGiftCodeFail(
                    InternalError(
                        InitializedError(
                            InitializedError.ErrorType.UNINITIALIZED
                        )
                    )
                )
            }
        )
    }

    /**
     * 检查公告
     *
     * @param activity 来源 Activity
     * @param options 检查参数
     * @param listener 检查结果回调
     */
    fun checkAnnouncements(
        activity: Activity,
        options: CheckAnnouncementsOptions,
        listener: CheckAnnouncementsListener,
    ) {
        // Only profile and level are passed on here, whereas openAnnouncements also passes a width
        // and height.
        Callback.checkAnnouncementsListener = listener
        processAction(
            activity = activity,
            apiAction = {
                val profile = options.profile
                val level = options.level
                AnnouncementsManager.checkAnnouncements(activity, profile, level)
            },
            callbackFailAction = {
                Callback.onCheckAnnouncementsFail(
                    InternalError(
                        InitializedError(InitializedError.ErrorType.UNINITIALIZED)
                    )
                )
            }
        )
    }

    /**
     * 打开公告
     *
     * @param activity 来源 Activity
     * @param options 打开参数
     * @param listener 打开结果回调
     */
    fun openAnnouncements(
        activity: Activity,
        options: OpenAnnouncementsOptions,
        listener: OpenAnnouncementsListener,
    ) {
        Callback.openAnnouncementsListener = listener
        processAction(
            activity = activity,
            apiAction = {
                val profile = options.profile
                val level = options.level
                val width = options.width
                val height = options.height
                AnnouncementsManager.openAnnouncements(activity, profile, level, width, height)
            },
            callbackFailAction = {
                Callback.onOpenAnnouncementsFail(
                    InternalError(
                        InitializedError(InitializedError.ErrorType.UNINITIALIZED)
                    )
                )
            }
        )
    }

    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        LogUtils.i(tag, "onActivityResult")
        // Forwarded without any initialization check, so results reach LifeCycleManager in every
        // state, including before start.
        LifeCycleManager.onActivityResult(activity, requestCode, resultCode, data)
    }


    /**
     * 获取可用的分享渠道列表
     *
     * @return 可用渠道的标识列表
     */
    internal fun getAvailableShareTargets(): List<String> {
        // Read straight from ShareManager without processAction, so the list is whatever
        // ShareManager holds at that moment, even before initialization.
        return ShareManager.availableShareTargets
    }
}
