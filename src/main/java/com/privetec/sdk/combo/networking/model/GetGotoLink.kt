/*
 * Response body with a web URL, which is empty when web_url is missing.
 */
package com.privetec.sdk.combo.networking.model

import com.google.gson.annotations.SerializedName

internal class GetGotoLink {
    data class Response(
        @SerializedName("web_url")
        val webUrl: String = "",
    )
}
