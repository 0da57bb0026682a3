/*
 * Token plus numeric carrier code, as a Credential.
 */
package com.privetec.sdk.seayooaccount.entity

import com.google.gson.annotations.SerializedName

internal data class TencentCloudCredential(
    @SerializedName("token")
    val token: String,
    @SerializedName("carrier")
    val carrier: Int
) : Credential() {
    /**
     * Maps carrier names to codes, e.g. "unicom" gives 2; unlisted names give 0.
     */
    constructor(token: String, carrier: String) : this(token,
        when (carrier) {
            "mobile" -> 1
            "unicom" -> 2
            "telecom" -> 3
            else -> 0
        }
    )
}
