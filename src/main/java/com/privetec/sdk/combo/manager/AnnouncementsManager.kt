/*
 * Checks a server for new announcements and opens an announcements page for the game, keeping a
 * per-profile record of when the page was last opened and at which level. setup stores the game id
 * and distro that openAnnouncements adds to the page URL, so it should be called before opening.
 * openAnnouncements checks the network and the configured URL, builds the final URL, and hands it
 * to loadAnnouncements, which preloads it in a new transparent WebView. When the page finishes
 * without a main-frame error, AnnouncementsActivity is started, the profile record is saved, and
 * success goes to Callback. checkAnnouncements sends the saved record to ComboClient and reports
 * whether anything new is available.
 */
package com.privetec.sdk.combo.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.model.AnnouncementsEvent
import com.privetec.sdk.combo.model.anns.AnnouncementsProfile
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.combo.utils.configureCookies
import com.privetec.sdk.combo.utils.configureSettings
import com.privetec.sdk.combo.utils.setupJavaScriptInterface
import com.privetec.sdk.combo.view.AnnouncementsActivity
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.DataStoreUtil
import com.privetec.sdk.core.utils.LanguageLocalization
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.NetworkUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.core.utils.printStackTrace
import com.privetec.sdk.core.utils.startSafeActivity
import com.privetec.sdk.core.view.TransparentWebView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
object AnnouncementsManager {
    private const val tag = "AnnouncementsManager"
    private const val ANNOUNCEMENTS_SHARED_FILE = "announcements_shared_file"
    /**
     * Each loadAnnouncements call replaces this with a new instance. Because it is lateinit,
     * reading it before the first open throws UninitializedPropertyAccessException.
     */
    lateinit var webView: TransparentWebView
        private set
    private var gameId = ""
    private var distro = ""
    /**
     * Reset at the start of each load and set by a main-frame onReceivedError. onPageFinished
     * reads it to choose between launching the activity and only dismissing the loading dialog.
     */
    internal var webViewLoadFailed = false
    private const val ANNOUNCEMENTS_PROFILE = "ANNOUNCEMENTS_PROFILE"

    /**
     * Looked up again on every access, so the validity check and the URL parsing in
     * openAnnouncements each read GlobalParameters separately.
     */
    private val gameAnnouncementsUrl: String
        get() = GlobalParameters.getStringValue("game_announcements_url")

    /**
     * The stored values are added as game_id and distro query parameters on every later
     * openAnnouncements call.
     */
    fun setup(activity: Activity, gameId: String, distro: String) {
        this.gameId = gameId
        this.distro = distro
    }

    fun checkAnnouncements(activity: Activity, profile: String?, level: Int?) {
        LogUtils.i(
            tag,
            "checkAnnouncements profile = $profile level = $level"
        )
        // Runs on the main dispatcher because the stored-profile read and the server call both
        // suspend. Only InternalError becomes onCheckAnnouncementsFail; other exception types are
        // not caught here.
        CoroutineScope(Dispatchers.Main).launch {
            val comboId = IdPManager.user?.comboId
            val announcementsProfile = getSharedData(profile)
            try {
                // Sends the time and level saved by the last successful open under this profile's
                // key. If nothing is saved yet, the fields of a default AnnouncementsProfile are
                // sent.
                val result = ComboClient.checkAnnouncements(
                    announcementsProfile.lastTime,
                    announcementsProfile.lastLevel,
                    comboId,
                    level
                )
                LogUtils.i(
                    tag,
                    "checkAnnouncements profile = $profile level = $level getSharedData = $announcementsProfile"
                )
                LogUtils.i(tag, "checkAnnouncements success : $result")
                Callback.onCheckAnnouncements(result.newAnnouncementsAvailable)
            } catch (e: InternalError) {
                LogUtils.e(tag, "checkAnnouncements fail : $e")
                Callback.onCheckAnnouncementsFail(
                    e
                )
            }
        }
    }

    fun openAnnouncements(
        activity: Activity,
        profile: String?,
        level: Int?,
        width: Int?,
        height: Int?
    ) {
        LogUtils.i(
            tag,
            "openAnnouncements profile = $profile level = $level width = $width height = $height"
        )

        // The checks run in a fixed order: network, URL, then double click. The first two show a
        // toast and report onOpenAnnouncementsFail, while a quick double click returns silently
        // with no callback.
        if (!NetworkUtils.isConnected(activity)) {
            val netWorkError = Errors.create(NetWorkError())
            netWorkError.errorMsg.let { ToastUtils.show(it) }
            Callback.onOpenAnnouncementsFail(netWorkError)
            return
        }
        if (!URLUtil.isNetworkUrl(gameAnnouncementsUrl)) {
            LogUtils.d(tag, "openAnnouncements gameAnnouncementsUrl invalid : $gameAnnouncementsUrl")
            val internalError = InternalError(
                InvalidArgumentsError(
                    "gameAnnouncementsUrl",
                    gameAnnouncementsUrl,
                    InvalidArgumentsError.ErrorType.INVALID_ANNOUNCEMENTS_URL
                )
            )
            ToastUtils.showLong(internalError.errorMsg)
            Callback.onOpenAnnouncementsFail(internalError)
            return
        }
        if (UIUtils.isQuickDoubleClick()) {
            LogUtils.i(tag, "openAnnouncements: Quick double click detected.")
            return
        }
        val announcementsFinalUrl: String
        val comboId = IdPManager.user?.comboId
        // With gameId g1, distro d, language en, comboId 42 and level 5, the base URL gains
        // ?game_id=g1&distro=d&lang=en&combo_id=42&level=5.
        val uriBuilder = Uri.parse(gameAnnouncementsUrl).buildUpon()
        uriBuilder.appendQueryParameter("game_id", gameId)
        uriBuilder.appendQueryParameter("distro", distro)
        uriBuilder.appendQueryParameter("lang", LanguageLocalization.languageCode)
        // 如果 comboId 不为空，则添加,为空不会添加
        if (!comboId.isNullOrEmpty()) {
            uriBuilder.appendQueryParameter("combo_id", comboId)
        }
        // Level 0 is sent, while a negative or null level leaves the parameter out.
        if (level != null && level >= 0) {
            uriBuilder.appendQueryParameter("level", level.toString())
        }
        announcementsFinalUrl = uriBuilder.build().toString()
        LogUtils.i(tag, "announcements final Url = $announcementsFinalUrl")

        // A missing width or height defaults to 70 or 90. These values reach the activity as the
        // widthRatio and heightRatio extras.
        CoroutineScope(Dispatchers.Main).launch {
            loadAnnouncements(
                activity,
                announcementsFinalUrl,
                width ?: 70,
                height ?: 90,
                profile,
                level
            )
        }
    }

    /**
     * Reads the JSON stored under the profile's key. When nothing is stored, or parsing fails or
     * returns null, a default AnnouncementsProfile is returned instead, so callers always get a
     * value.
     */
    private suspend fun getSharedData(profile: String?): AnnouncementsProfile {
        val key = getSharedKey(profile)
        val sharedData = DataStoreUtil.getString(key, "")
        val result: AnnouncementsProfile? = try {
            Gson().fromJson<AnnouncementsProfile>(
                sharedData,
                object : TypeToken<AnnouncementsProfile>() {}.type
            )
        } catch (e: JsonParseException) {
            printStackTrace { e }
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
        LogUtils.i(tag, "getSharedData key = $key result = $result")
        return result ?: AnnouncementsProfile()
    }

    /**
     * Saves the current time in whole seconds, truncated from milliseconds, together with the
     * level. For example, 1700000000123 ms becomes 1700000000.
     */
    private suspend fun putSharedData(profile: String?, level: Int?) {
        val key = getSharedKey(profile)
        val currentTimeMillis = System.currentTimeMillis()
        val currentTimeSeconds = (currentTimeMillis / 1000).toInt()
        val announcementsProfile = AnnouncementsProfile(currentTimeSeconds, level)
        DataStoreUtil.putObject(key, announcementsProfile)
        LogUtils.i(
            tag,
            "putSharedData key = $key announcementsProfile = $announcementsProfile"
        )
    }

    /**
     * A null or empty profile shares the ANNOUNCEMENTS_PROFILE key. Any other profile uses its own
     * string as the key, so a profile literally named ANNOUNCEMENTS_PROFILE shares the default
     * record.
     */
    private fun getSharedKey(profile: String?): String {
        return if (profile.isNullOrEmpty()) ANNOUNCEMENTS_PROFILE else profile
    }


    /**
     * Builds a fresh WebView on every call, with transparency only on API levels above 26. The
     * JavaScript close action posts AnnouncementsEvent.Closed on Bus.
     */
    private fun initWebView(activity: Activity) {
        webView = TransparentWebView(activity)
        // 配置 WebView
        webView.setTransparent(Build.VERSION.SDK_INT > Build.VERSION_CODES.O)
        webView.configureSettings()
        webView.configureCookies()
        // 不显示debug
        WebView.setWebContentsDebuggingEnabled(false)
        webView.setupJavaScriptInterface(activity) {
            LogUtils.i(tag, "closeAction")
            Bus.post(AnnouncementsEvent.Closed)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadAnnouncements(
        activity: Activity,
        url: String,
        width: Int,
        height: Int,
        profile: String?,
        level: Int?
    ) {
        // In this code the dialog is dismissed only on the failed-load path in onPageFinished.
        LoadingDialogUtil.show(500)
        initWebView(activity)
        //定义全局变量记录错误
        webViewLoadFailed = false

        // 设置 WebViewClient
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                LogUtils.i(tag, "onPageFinished = $url ")

                // Failure was already reported through Callback in onReceivedError, so this branch
                // only dismisses the dialog and skips the launch and the save.
                if (webViewLoadFailed) {
                    LoadingDialogUtil.dismiss()
                    LogUtils.i(tag, "webViewLoadFailed")
                    return
                }

                // The URL passed is the one that finished loading, which can differ from the
                // requested one, for example after a redirect.
                val intent = Intent(activity, AnnouncementsActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("widthRatio", width)
                intent.putExtra("heightRatio", height)
                activity.startSafeActivity(intent)

                // 保存配置
                CoroutineScope(Dispatchers.Main).launch {
                    // The record is written only after a main-frame load succeeds, so the next
                    // checkAnnouncements compares against this open.
                    putSharedData(profile, level)
                }
                // 返回成功
                Callback.onOpenAnnouncements()
                // 释放
                webView.webViewClient = object : WebViewClient() {}
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                LogUtils.d(
                    tag,
                    "isForMainFrame = ${request?.isForMainFrame} \n" +
                            " requestUrl = ${request?.getUrl()} \n" +
                            " error = ${error?.errorCode}  ${error?.description} "
                )
                // 检查是否是主 Frame 的错误
                if (request != null && !request.isForMainFrame) {
                    // 子资源加载失败不影响页面使用
                    LogUtils.i(tag, "SubFrame load error (ignorable): URL: ${request.url?.host}")
                    return
                }

                // 网络错误
                val errorCode = error?.errorCode ?: -1
                val description = error?.description
                LogUtils.e(
                    tag,
                    "onReceivedError = code $errorCode description $description"
                )
                // Here url refers to the URL passed to loadAnnouncements, because this override
                // has no url parameter. The flag is set after the callback so that the following
                // onPageFinished skips the launch.
                val internalError = InternalError(NetWorkError(url))
                Callback.onOpenAnnouncementsFail(internalError)
                webViewLoadFailed = true
            }

            // 重写 onReceivedSslError 方法，处理 SSL 证书错误
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                LogUtils.i(tag, "request onReceivedSslError error =$error ")
                // Both branches cancel the request, since the default WebViewClient handling on
                // API 26 and above also cancels. Pages with certificate errors are therefore never
                // shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 调用 super 方法，使用默认的 SSL 错误处理
                    super.onReceivedSslError(view, handler, error)
                } else {
                    // 对于低于 API 26 的设备，使用默认的 SSL 错误处理
                    handler?.cancel()
                }
            }
        }

        // 加载 URL
        webView.loadUrl(url)
    }


}
