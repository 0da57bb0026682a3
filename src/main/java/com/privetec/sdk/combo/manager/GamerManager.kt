/*
 * Turns a game short link into a target web address and opens it, either in an in-app web page or
 * through an external handler. openShortLink checks the configured endpoint and the link, drops
 * rapid repeat taps, then hands off to getShortLinkConfig. getShortLinkConfig fetches the link's
 * config on the main dispatcher and rejects configs that belong to another game id. gotoLink
 * checks login, WeiXin installation and required game data, builds the goto address, fetches the
 * target and opens it. Results reach the caller through onError, which gets null after a
 * successful open and an InternalError on failure.
 */
package com.privetec.sdk.combo.manager

import android.content.Context
import android.net.Uri
import android.webkit.URLUtil
import com.privetec.sdk.R
import com.privetec.sdk.api.model.options.OpenShortLinkOptions
import com.privetec.sdk.combo.Combo
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.model.gamer.LinkType
import com.privetec.sdk.combo.model.gamer.OpenWith
import com.privetec.sdk.combo.model.gamer.ShortLinkConfig
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.openExternalLink
import com.privetec.sdk.combo.utils.startWebContentActivity
import com.privetec.sdk.core.utils.AppUtils
import com.privetec.sdk.core.utils.LanguageLocalization
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.UIUtils
import com.privetec.sdk.core.utils.getStringById
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object GamerManager {
    const val TAG = "GamerManager"

    private const val GAMER_API_VERSION = "v1"
    /**
     * Read once, when the object is initialised, and shared by the config request and the goto
     * address, so both always use the same endpoint.
     */
    private val gamerApiEndpoint: String =
        GlobalParameters.getStringValue("game_gamer_api_endpoint")

    fun openShortLink(
        activity: Context,
        options: OpenShortLinkOptions,
        onError: (error: InternalError?) -> Unit
    ) {
        val shortLink = options.shortLink
        val gameData = options.gameData
        // Only http or https addresses pass, so a blank or malformed endpoint fails here before
        // any network call is made.
        if (!URLUtil.isNetworkUrl(gamerApiEndpoint)) {
            LogUtils.e(TAG, "game_gamer_api_endpoint is not NetworkUrl")
            val error = InvalidArgumentsError("game_gamer_api_endpoint")
            onError(Errors.create(error))
            return
        }
        if (shortLink.isEmpty()) {
            val error =
                InvalidArgumentsError("shortLink", errorType = InvalidArgumentsError.ErrorType.INVALID_SHORT_LINK)
            onError(Errors.create(error))
            return
        }
        // A quick second tap returns without calling onError, so the caller gets no callback at
        // all for that tap.
        if (UIUtils.isQuickDoubleClick()) {
            LogUtils.i(TAG, "openShortLink: Quick double click detected.")
            return
        }
        getShortLinkConfig(activity, shortLink, gameData, onError)
    }

    private fun getShortLinkConfig(
        activity: Context,
        shortLink: String,
        gameData: Map<String, String?>,
        onError: (error: InternalError?) -> Unit
    ) {
        // A new scope is made for each call and nothing shown cancels it, so the callback can run
        // after the context has gone away.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val gamerLinkConfig =
                    ComboClient.getGamerLinkConfig(gamerApiEndpoint, GAMER_API_VERSION, shortLink)
                // A config whose game id differs from the running game's id is rejected with the
                // link itself as the error value.
                if (gamerLinkConfig.gameId != Combo.getGameId()) {
                    val error = InvalidArgumentsError(
                        "shortLink",
                        shortLink,
                        InvalidArgumentsError.ErrorType.INVALID_SHORT_LINK
                    )
                    onError(Errors.create(error))
                    return@launch
                }
                gotoLink(activity, shortLink, gamerLinkConfig, gameData, onError)
            } catch (error: InternalError) {
                LogUtils.e({ TAG }) { "getShortLinkConfig = $error" }
                onError(error)
            }
        }
    }

    internal fun gotoLink(
        activity: Context,
        shortLink: String,
        gamerLinkConfig: ShortLinkConfig,
        gameData: Map<String, String?>,
        onError: (error: InternalError?) -> Unit
    ) {
        val user: User? = IdPManager.user
        val idToken: String? = user?.identityToken
        val requiredGameData: List<String> = gamerLinkConfig.requiredGameData
        val linkType: LinkType? = gamerLinkConfig.linkType
        val idTokenNotRequired: Boolean = gamerLinkConfig.idTokenNotRequired
        // A token is needed unless the config waives it; a missing or empty token ends with a
        // login-required error.
        if (!idTokenNotRequired && idToken.isNullOrEmpty()) {
            onError(InternalError(getStringById(R.string.combo_login_required_error)))
            return
        }
        if (linkType === LinkType.WEIXIN && !AppUtils.isWeiXinInstalled(activity)) {
            onError(InternalError(getStringById(R.string.combo_weixin_not_installed_error)))
            return
        }
        // Absent keys and blank values both count as missing; for example, required
        // ["role","server"] with gameData {role="a", server=" "} gives the message "Missing
        // fields: server".
        val missingFields: List<String> = requiredGameData.filter { gameData[it].isNullOrBlank() }
        if (missingFields.isNotEmpty()) {
            val errorMessage = "Missing fields: ${missingFields.joinToString(", ")}"
            val error = InvalidArgumentsError(
                argument = "gameData",
                value = errorMessage,
                errorType = InvalidArgumentsError.ErrorType.INVALID_SHORT_LINK_CONFIG
            )
            onError(Errors.create(error))
            return
        }
        val baseUri = Uri.parse(gamerApiEndpoint)
        val builder = baseUri.buildUpon()
            .appendPath(GAMER_API_VERSION)
            .appendPath("goto").appendPath(shortLink)
        // When the config waives the token, it is left out even if the user is logged in.
        if (!idTokenNotRequired && !idToken.isNullOrEmpty()) {
            builder.appendQueryParameter("id_token", idToken)
        }
        // Every gameData entry is forwarded, not just the required ones; a null value is sent empty.
        gameData.forEach { (key, value) ->
            builder.appendQueryParameter("game.$key", value ?: "")
        }
        builder.appendQueryParameter("lang", LanguageLocalization.languageCode)
        val gotoLinkUrl = builder.build().toString()

        // The identity token is masked so it does not end up in the log
        val loggedUrl =
            if (idToken.isNullOrEmpty()) gotoLinkUrl else gotoLinkUrl.replace(Uri.encode(idToken), "***")
        LogUtils.i({ TAG }) { "gotoLinkUrl = $loggedUrl" }
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val gamerLink = ComboClient.gotoLink(gotoLinkUrl)
                LogUtils.i(TAG, "gotoLink = $gamerLink")

                // Any open mode other than Webview falls through to the external handler.
                if (gamerLinkConfig.openWith === OpenWith.Webview) {
                    activity.startWebContentActivity(
                        gamerLink.webUrl,
                        gamerLinkConfig.isShowNavigationBar,
                        gamerLinkConfig.orientation,
                        gamerLinkConfig.transparentBackground
                    )

                } else {
                    activity.openExternalLink(gamerLink.webUrl)
                }
                // Null here tells the caller the link was opened successfully.
                onError(null)
            } catch (error: InternalError) {
                LogUtils.e({ TAG }) { "gotoLink = $error" }
                onError(error)
            }
        }
    }
}
