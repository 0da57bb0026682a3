/*
 * Receives JSON messages from page JavaScript through postMessage, dispatches them by their cmd
 * field and answers through JSInterfaceCallBack. A message has the shape {"cmd": "...", "args":
 * {...}}. The close and captcha_result commands go straight to the callback, and open_url opens a
 * link outside the WebView. The list and open_short_link commands reply with a {"cmd", "response"}
 * JSON string built by sendCallback. Malformed JSON and unknown commands are reported as warnings
 * to ErrorTrackingManager instead of being answered.
 */
package com.privetec.sdk.combo.view.web

import android.content.Context
import android.webkit.JavascriptInterface

import com.privetec.sdk.R
import com.privetec.sdk.api.model.options.OpenShortLinkOptions
import com.privetec.sdk.api.utils.convertError
import com.privetec.sdk.combo.manager.ErrorTrackingManager
import com.privetec.sdk.combo.manager.GamerManager
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.utils.openExternalLink
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.ToastUtils
import com.privetec.sdk.core.utils.urlEncode

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Facilitates direct JavaScript invocations to native Android functionalities.
 * This class serves as the bridge between the JavaScript environment of the WebView
 * and the native Android environment, allowing JavaScript code within the WebView
 * to call methods on native Android objects.
 *
 * This interface defines commands that can be invoked from JavaScript, which will
 * perform corresponding actions in the native environment.
 *
 * @param context provide context for some native operations
 * @param callback provide callback to handle some actions
 */
internal class JSInterface(
        private val context: Context,
        private val callback: JSInterfaceCallBack
) {
    private val tag = "JSInterface"
    /**
     * These are the keys of the open_short_link reply. On success only errorKey is present, and it
     * holds an empty string.
     */
    private val errorKey = "error"
    private val userMessageKey = "user_message"
    private val developerMessageKey = "developer_message"

    /**
     * Invoked from JavaScript on a WebView bridge thread, not on the main thread.
     */
    @JavascriptInterface
    fun postMessage(message: String) {
        try {
            val jsonObject = JSONObject(message)

            // optString yields an empty string when cmd is missing, which sends the message to the
            // unknown-command branch. args may be null, and each handler allows for that.
            val cmd = jsonObject.optString(CMD)
            val args = jsonObject.optJSONObject(ARGS)

            when (cmd) {
                JSBridgeCmd.CLOSE.value -> {
                    close()
                }
                JSBridgeCmd.OPEN_URL.value -> {
                    openUrl(cmd, args)
                }
                JSBridgeCmd.LIST.value -> {
                    postSupportedCmds(cmd)
                }
                JSBridgeCmd.OPEN_SHORT_LINK.value -> {
                    openShortLink(cmd, args)
                }
                JSBridgeCmd.CAPTCHA_RESULT.value -> {
                    captchaResult(args)
                }
                else -> {
                    LogUtils.i(tag, "Unknown command: $cmd")
                    val invalidArguments = InvalidArgumentsError("cmd", cmd)
                    ErrorTrackingManager.captureWarning(invalidArguments)
                }
            }
        } catch (e: JSONException) {
            LogUtils.i(tag, "Invalid JSON message: $message")
            val internalError = InternalError(e)
            ErrorTrackingManager.captureWarning(internalError)
        }
    }

    private fun close() {
        LogUtils.i(tag, "close command received")
        callback.close()
    }

    private fun openUrl(cmd: String, args: JSONObject?) {
        LogUtils.i(tag, "$cmd command received")
        // A null args object and a missing url, which optString turns into an empty string, both
        // lead to the error toast.
        val url = args?.optString("url")
        if (url.isNullOrEmpty()) {
            ToastUtils.showLong(R.string.combo_webview_url_error)
            return
        }
        context.openExternalLink(url)
    }

    private fun postSupportedCmds(cmd: String) {
        LogUtils.i(tag, "list command received")
        try {
            // The list is built from JSBridgeCmd in declaration order, giving [close, list,
            // open_url, open_short_link, captcha_result]. An enum entry added without a matching
            // when branch in postMessage would still be listed.
            val supportedCmds = JSONArray(JSBridgeCmd.values().map { it.value })
            val response = JSONObject()

            response.put(SUPPORTED_CMDS, supportedCmds)
            sendCallback(cmd, response)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun openShortLink(cmd: String, args: JSONObject?) {
        LogUtils.i(tag, "open_short_link command received")

        // A missing short_link is passed on to GamerManager as an empty string.
        val shortLink = args?.optString("short_link")

        val gameDataJson = args?.optJSONObject("game_data")
        // Each game_data value is read with optString, so a number arrives as its string form:
        // {"level": 3} becomes "level" to "3". A missing game_data gives an empty map.
        val gameData = gameDataJson?.keys()?.asSequence()?.associateWith { key ->
            gameDataJson.optString(key)
        } ?: emptyMap()

        val options = OpenShortLinkOptions(shortLink = shortLink ?: "", gameData = gameData)
        // The reply is sent from this completion lambda, once GamerManager reports a result or an
        // error.
        GamerManager.openShortLink(context, options) { e: InternalError? ->
            val response = JSONObject()

            if (e != null) {
                val error = convertError(e)
                response.put(errorKey, error.error)
                response.put(userMessageKey, error.userMessage)
                // Only the developer message is URL-encoded before it goes into the reply.
                response.put(developerMessageKey, error.developerMessage.urlEncode())
            } else {
                // An empty error string tells the page that the link was opened without error.
                response.put(errorKey, "")
            }

            sendCallback(cmd, response)
        }
    }

    private fun captchaResult(args: JSONObject?) {
        LogUtils.i(tag, "captchaResult command received:$args")

        val captchaId = args?.optString("captcha_id")
        val captchaResult = args?.optString("captcha_result")
        // A captcha result with either field missing or empty is dropped without any reply.
        if (captchaId.isNullOrEmpty() || captchaResult.isNullOrEmpty()) {
            return
        }
        callback.captchaResult(captchaId, captchaResult)
    }

    /**
     * 发出回调，返回的格式如下
     * {
     *     "cmd": ...,
     *     "response": {
     *     }
     * }
     */
    private fun sendCallback(cmd: String, response: JSONObject) {
        try {
            val jsonCallback = JSONObject()
            jsonCallback.put(CMD, cmd)
            jsonCallback.put(RESPONSE, response)
            // The whole envelope is handed to the callback as a string, and the callback is
            // responsible for delivering it to the page.
            callback.callBack(jsonCallback.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * Each value is the literal cmd string matched in postMessage and reported by list.
     */
    private enum class JSBridgeCmd(val value: String) {
        CLOSE("close"),
        LIST("list"),
        OPEN_URL("open_url"),
        OPEN_SHORT_LINK("open_short_link"),
        CAPTCHA_RESULT("captcha_result")
    }

    companion object {
        internal const val JS_INTERFACE_NAME = "combo"
        /**
         * CMD and RESPONSE are the envelope keys of outgoing replies, and CMD and ARGS are the
         * keys read from incoming messages.
         */
        internal const val CMD = "cmd"
        internal const val ARGS = "args"
        internal const val RESPONSE = "response"
        internal const val SUPPORTED_CMDS = "supported_cmds"
    }
}
