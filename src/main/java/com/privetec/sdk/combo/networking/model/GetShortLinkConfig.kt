/*
 * Describes a short-link configuration as Gson reads it from JSON, mapping each snake_case key
 * onto a Kotlin property.
 */
package com.privetec.sdk.combo.networking.model

import com.google.gson.annotations.SerializedName

/**
 * Only the nested Response is defined; each field has a default, so any key missing from the JSON
 * keeps its default, with the navigation-bar flag true and the other booleans false.
 */
internal class GetShortLinkConfig {
    /**
     * 返回的短链配置
     */
    data class Response(
        @SerializedName("game_id")
        val gameId: String = "",
        @SerializedName("link_type")
        val linkType: String = "",
        @SerializedName("open_with")
        val openWith: String = "",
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
}
