/*
 * Shows the page named by the Intent's URL extra in a WebView, with an optional toolbar for close,
 * refresh, back and forward, an error page with a retry button, file upload support and a
 * JavaScript bridge. initView sets the theme and wires the buttons, then configures the WebView
 * through initWebView before the first load, and finally applies navigation bar, background and
 * orientation options from the extras. The WebViewClient callbacks switch between the progress
 * bar, the page and the error layout. The WebChromeClient stores the page's file chooser callback
 * in filePathCallback, which onActivityResult completes and clears. JSCallback receives bridge
 * calls and posts its work to the main thread.
 */
package com.privetec.sdk.combo.view

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.core.view.isVisible

import com.privetec.sdk.R
import com.privetec.sdk.SDK_VERSION
import com.privetec.sdk.combo.manager.ErrorTrackingManager
import com.privetec.sdk.combo.utils.finishXAxisAnim
import com.privetec.sdk.combo.utils.getVersionedModuleNames
import com.privetec.sdk.combo.view.web.JSInterface
import com.privetec.sdk.combo.view.web.JSInterfaceCallBack
import com.privetec.sdk.combo.widget.ComboButton
import com.privetec.sdk.core.utils.startSafeActivityForResult
import com.privetec.sdk.core.utils.getSafeBooleanExtra
import com.privetec.sdk.core.utils.getSafeStringExtra
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.printStackTrace
import com.privetec.sdk.core.utils.extendIntoNotchArea
import com.privetec.sdk.databinding.ComboActivityWebContentBinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 通用 H5 页面内嵌 Activity
 *
 * Intent 参数说明:
 * <pre>
 *   - URL 字符串，[URL] 必填 所需加载的 H5 页面
 *   - SHOW_NAVIGATION_BAR Boolean [SHOW_NAVIGATION_BAR] 可选 是否显示导航栏, 默认是显示的
 *   - ORIENTATION String [ORIENTATION] 可选 Activity 的方向， 默认跟随前一个 Activity
 * </pre>
 *
 */
internal class WebContentActivity : ComboBaseActivity<ComboActivityWebContentBinding>() {

    /**
     * Keys and values of the Intent extras read by initView and loadUrl, plus the request code
     * that pairs onShowFileChooser with onActivityResult.
     */
    companion object{
        /**
         * [URL] 必填
         * 所需加载的 H5 页面
         */
        const val URL = "url"

        /**
         * [SHOW_NAVIGATION_BAR]
         * 是否显示导航栏
         * @see Boolean [Boolean]
         */
        const val SHOW_NAVIGATION_BAR = "show_navigation_bar"

        /**
         * Key of a Boolean extra, default false; when true the WebView background becomes
         * transparent, except on API 26, where it stays white.
         */
        const val IS_TRANSPARENT = "is_transparent"

        /**
         * Key of the orientation extra; LANDSCAPE and PORTRAIT pick fixed orientations, any other
         * or missing value gives SCREEN_ORIENTATION_BEHIND, and on API 26 the extra is not read at
         * all.
         */
        const val ORIENTATION = "orientation"
        const val LANDSCAPE = "landscape"
        const val PORTRAIT = "portrait"

        /** Used in the file picking flow. */
        const val FILE_CHOOSER_RESULT_CODE = 1001
    }

    /**
     * 日志标签
     */
    internal val tag = "WebContentActivity"

    /**
     * 用于文件选择的回调 ValueCallback
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Views are taken from binding on first access, so binding must already be inflated when
     * initView first touches them.
     */
    private val ivClose: ImageView by lazy { binding.ivClose }
    private val progressBar: ProgressBar by lazy { binding.progressBar }
    private val webView: WebView by lazy { binding.webView }
    private val ivRefresh: ImageView by lazy { binding.ivRefresh }
    private val ivGoBack: ImageView by lazy { binding.ivBack }
    private val ivGoForward: ImageView by lazy { binding.ivGoto }
    private val rlNavigationBar: RelativeLayout by lazy { binding.rlNavigationBar }

    // 错误页面指示器
    private val errorLayout: LinearLayout by lazy { binding.viewErrorPage.root }
    /**
     * Retry button of the included error page, shown by onReceivedError for main frame failures.
     */
    private val retryButton: ComboButton by lazy { binding.viewErrorPage.btnRetry }

    /**
     * Clients and the JS interface are attached in initWebView before the first loadUrl, so the
     * first page already has the bridge and its start, error and finish callbacks.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // 展示主题修复 Android O 问题
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            LogUtils.i(tag, "Used Theme_ComboSDK_Android_O")
            setTheme(R.style.Theme_ComboSDK_Android_O)
        } else {
            setTheme(R.style.Theme_ComboSDK_Translucent)
        }
        // Back and forward stay dimmed and disabled until onPageFinished reports real history.
        progressBar.isVisible = false
        ivGoBack.updateState(false)
        ivGoForward.updateState(false)
        initWebView()
        window.extendIntoNotchArea()
        ivClose.setOnClickListener { finishXAxisAnim() }
        ivRefresh.setOnClickListener { refreshPage() }
        ivGoBack.setOnClickListener { goBackPage() }
        ivGoForward.setOnClickListener { goForwardPage() }
        // Retry loads the Intent's URL again rather than calling reload, so it works even when the
        // failed load left no page to reload; onPageStarted also hides the error layout.
        retryButton.setOnClickListener {
            loadUrl()
            errorLayout.isVisible = false
            webView.isVisible = true
        }
        loadUrl()
        // The navigation bar is shown unless the caller passes false explicitly.
        val showNavigationBar = intent.getSafeBooleanExtra(SHOW_NAVIGATION_BAR, true)
        rlNavigationBar.isVisible = showNavigationBar
        val isTransparent = intent.getSafeBooleanExtra(IS_TRANSPARENT, false)
        // Example: IS_TRANSPARENT true on API 26 still gives a white background, because the
        // transparent branch excludes that version.
        if (isTransparent && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            webView.setBackgroundColor(Color.TRANSPARENT)
        } else {
            webView.setBackgroundColor(Color.WHITE)
        }
        // On API 26 requestedOrientation is left untouched, matching the separate theme chosen for
        // that version above.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 我们的 SDK 活动屏幕方向默认由调用方指定
            requestedOrientation = when (intent.getSafeStringExtra(ORIENTATION)) {
                LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else -> ActivityInfo.SCREEN_ORIENTATION_BEHIND
            }
        }
    }

    /**
     * 刷新页面
     */
    private fun refreshPage() {
        webView.reload()
    }

    /**
     * 返回上一页
     */
    private fun goBackPage() {
        if (webView.canGoBack()) {
            // 如果 WebView 可以返回上一页，则返回上一页
            webView.goBack()
        }
    }

    /**
     * 前进下一页
     */
    private fun goForwardPage() {
        if (webView.canGoForward()) {
            // 如果 WebView 可以前进下一页，则前进下一页
            webView.goForward()
        }
    }

    /**
     * 加载 URL
     */
    private fun loadUrl() {
        // The URL is read from the Intent on every call, so retry always returns to the starting
        // page, not to the page that failed after navigation.
        val url = intent.getSafeStringExtra(URL)
        webView.loadUrl(url)
    }

    /**
     * 初始化 WebView， 监听生命周期事件，设置 JS 接口
     */
    private fun initWebView() {
        webView.webViewClient = object : WebViewClient() {

            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
                // Each new load resets the screen to the loading state and clears any earlier
                // error page.
                progressBar.isVisible = true
                webView.isVisible = true
                errorLayout.isVisible = false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar.isVisible = false
                // Button states are refreshed only when a page finishes, so they may lag during a
                // load in progress.
                ivGoBack.updateState(webView.canGoBack())
                ivGoForward.updateState(webView.canGoForward())
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                LogUtils.d(tag, "isForMainFrame = ${request?.isForMainFrame} \n requestUrl = ${request?.url} \n error = ${error?.errorCode}  ${error?.description} ")
                // 只在 Web 页面加载过程中的 SubFrame 加载失败中判断
                if (request != null && !request.isForMainFrame) {
                    // Failures of subresources or subframes are only logged; a null request is
                    // treated like a main frame failure and shows the error page.
                    LogUtils.i(tag, "SubFrame load error (ignorable): URL: ${request.url?.host}" )
                    return // 对于这类错误，可以忽略，不显示错误页
                }
                // 错误处理
                webView.isVisible = false
                // The error page replaces the WebView until retry or the next onPageStarted.
                errorLayout.isVisible = true
                progressBar.isVisible = false
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                LogUtils.i(tag, "request onReceivedSslError error =$error ")
                // Handling of the certificate error is left to the base WebViewClient; only the
                // logging is added here.
                super.onReceivedSslError(view, handler, error)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // newProgress runs from 0 to 100 and is copied straight into the bar.
                progressBar.progress = newProgress
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {

                LogUtils.d({ tag }) { "onShowFileChooser(...) called" }

                // A callback still pending from an earlier chooser is answered with null, meaning
                // no files, before the new one replaces it, so the page is not left waiting.
                val callback = this@WebContentActivity.filePathCallback
                callback?.onReceiveValue(null)
                this@WebContentActivity.filePathCallback = null

                this@WebContentActivity.filePathCallback = filePathCallback

                if (fileChooserParams != null) {

                    try {
                        val fileChooserIntent = fileChooserParams.createIntent()
                        // Returning true tells WebView that the result will come later;
                        // onActivityResult delivers it under FILE_CHOOSER_RESULT_CODE.
                        startSafeActivityForResult(fileChooserIntent, FILE_CHOOSER_RESULT_CODE)
                        LogUtils.d({ tag }) { "picking file..." }
                        return true
                    } catch (e: Exception) { // 捕获包括ActivityNotFoundException在内的所有异常
                        LogUtils.e({ tag }) { "e = ${e.localizedMessage}" }
                        printStackTrace { e }
                        ErrorTrackingManager.captureException(e)
                        // After a failed launch the stored callback is dropped and control falls
                        // through to the base implementation.
                        this@WebContentActivity.filePathCallback = null
                    }
                }

                // Reached when fileChooserParams is null or the chooser could not be started.
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }
        }
        webView.settings.apply {
            // 核心设置
            javaScriptEnabled = true                     // 启用 JavaScript
            javaScriptCanOpenWindowsAutomatically = true // 允许 JS 自动打开窗口
            mediaPlaybackRequiresUserGesture = false     // 允许媒体自动播放（无需用户手动点击）
            domStorageEnabled = true                     // 启用 DOM 存储（例如 localStorage）
            allowFileAccess = true                       // 允许访问文件
            loadWithOverviewMode = true                  // 自适应屏幕（可选）
            allowContentAccess = true                    // 允许内容URI
            // 动态适配网页内容
            builtInZoomControls = false                  // 禁用内置缩放功能
            setSupportZoom(false)                        // 禁止界面缩放功能
            useWideViewPort = true                       // 启用宽视图端口
            setSupportMultipleWindows(false)        // 禁止支持多窗口功能
            databaseEnabled = true                       // 启用数据库存储
            // 100 percent keeps page text at the size the page itself sets.
            textZoom = 100                               // 设置文本缩放比例
            // HTTPS 页面只允许加载 HTTP 的图片等被动资源，不加载 HTTP 脚本
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // 重点： 添加 SDK 版本和 Initializer 模块信息
            val originalUserAgent = userAgentString
            // Example result: the default agent, then a space, then combo-sdk-android-app/
            // followed by SDK_VERSION, then a space and the module names from
            // getVersionedModuleNames.
            val sdkInfo = "combo-sdk-android-app/${SDK_VERSION}"
            val dynamicInfo = getVersionedModuleNames()
            userAgentString = "$originalUserAgent $sdkInfo $dynamicInfo"
        }
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            // Third-party cookies are enabled for this WebView instance only.
            setAcceptThirdPartyCookies(webView, true)
        }
        // The page reaches JSInterface under JS_INTERFACE_NAME; JSInterface forwards close and
        // callBack to the JSCallback created here.
        webView.addJavascriptInterface(
            JSInterface(this, JSCallback()),
            JSInterface.JS_INTERFACE_NAME
        )
    }

    /**
     * 实现 JSInterfaceCallBack 接口，处理 H5 页面的回调
     * 用于处理 H5 页面的 JS 调用
     */
    inner class JSCallback : JSInterfaceCallBack {
        /**
         * H5 调用 JSInterface.close() 时触发，关闭当前 Activity
         */
        override fun close() {
            LogUtils.i(tag, "JSCallback close")
            // Methods exposed through addJavascriptInterface run on a WebView background thread,
            // so finishing the activity is moved to the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                // 执行需要在主线程上进行的操作
                finishXAxisAnim()
            }
        }
        /**
         * 处理 H5 页面的 JS 调用
         */
        override fun callBack(message: String) {
            // The message is escaped by JSONObject.quote into a quoted JS string, so page script
            // receives it as one string argument whatever characters it contains.
            LogUtils.i(tag, "jsCallBack message = $message")
            // 将消息转义为 JS 字符串字面量，避免注入脚本
            val jsCallBack = "window.handleComboCallback(${JSONObject.quote(message)})"
            // evaluateJavascript must run on the UI thread, hence the Main dispatcher.
            CoroutineScope(Dispatchers.Main).launch {
                // 执行需要在主线程上进行的操作
                webView.evaluateJavascript(jsCallBack, null)
            }
        }
    }

    /**
     * 扩展函数
     * 用于更新 View 的状态
     * @param enable: 是否启用
     */
    fun View.updateState(enable: Boolean) {
        // Example: updateState(false) disables clicks and draws the view at 0.5 alpha; true
        // restores full opacity and clicks.
        isEnabled = enable
        alpha = if (enable) 1.0f else 0.5f // 启用时 1.0f（不透明），禁用时 0.5f（半透明）
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d({ tag }) { "onActivityResult(...) called, requestCode = $requestCode , resultCode = $resultCode" }
        // Other request codes are ignored here and left to the superclass call above.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // parseResult turns the result code and Intent into an array of chosen Uris, or null
            // on cancel; the callback is then cleared so the next chooser starts fresh.
            filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            filePathCallback = null
        }
    }
}
