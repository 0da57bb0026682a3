/*
 * Holds the request fields and the Gson-mapped response map for a parameters lookup.
 */
package com.privetec.sdk.combo.networking.model

import com.google.gson.annotations.SerializedName

internal class GetParameters {
    data class Request(
        val gameId: String,
        val distro: String,
    )

    /**
     * With every field defaulted, Gson can use the no-argument constructor, so the map stays empty
     * rather than null when the JSON omits the key.
     */
    data class Response(
        @SerializedName("parameters")
        var parameters: Map<String, Any> = HashMap(),
    )

}
