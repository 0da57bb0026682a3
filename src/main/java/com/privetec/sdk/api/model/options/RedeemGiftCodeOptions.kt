/*
 * Groups server, role and optional gift code for a redeem; width and height default to 0.
 */
package com.privetec.sdk.api.model.options

import androidx.annotation.Keep

@Keep
data class RedeemGiftCodeOptions(
        val serverId: Int,
        val roleId: String,
        val roleName: String? = null,
        val giftCode: String? = null,
        val width: Int? = 0,
        val height: Int? = 0,
){
}
