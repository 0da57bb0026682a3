/*
 * Settings for a short link, each read by Gson from the snake_case JSON key named in its
 * @SerializedName annotation.
 */
package com.privetec.sdk.combo.model.gamer

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; linkType defaults
 * to EVENT and openWith to Webview.
 */
public data class ShortLinkConfig(
    @SerializedName("game_id")
    val gameId: String = "",
    @SerializedName("link_type")
    val linkType: LinkType = LinkType.EVENT,
    @SerializedName("open_with")
    val openWith: OpenWith = OpenWith.Webview,
    @SerializedName("show_navigation_bar")
    val isShowNavigationBar: Boolean = true,
    @SerializedName("orientation")
    val orientation: String = "",
    @SerializedName("required_game_data")
    val requiredGameData: List<String> = emptyList(),
    @SerializedName("id_token_not_required")
    val idTokenNotRequired: Boolean = false,
    @SerializedName("transparent_background")
    val transparentBackground: Boolean = false,
)
