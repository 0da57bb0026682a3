/*
 * Holds a web URL that Gson reads from the JSON key "web_url".
 */
package com.privetec.sdk.combo.model.gamer

import com.google.gson.annotations.SerializedName

public data class GotoLink(
        @SerializedName("web_url")
        public val webUrl : String,
)
