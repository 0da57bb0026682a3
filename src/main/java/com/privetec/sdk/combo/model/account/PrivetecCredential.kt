/*
 * Gson-mapped credential with user id, token and mobile; under
 * excludeFieldsWithoutExposeAnnotation, mobile is left out of serialization.
 */
package com.privetec.sdk.combo.model.account

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PrivetecCredential(
    @Expose
    @SerializedName("user_id")
    val userId: String,
    @Expose
    @SerializedName("token")
    val token: String,
    @SerializedName("mobile")
    val mobile: String
) : Credential() {
    companion object {
        const val IDP = "privetec"
    }

    /**
     * Reports IdP.PRIVETEC_ACCOUNT's domain, "privetec_account", not the IDP constant above.
     */
    override val idp: String
        get() = IdP.PRIVETEC_ACCOUNT.domain
}
