/*
 * Parses a JSON string into RedeemGiftCode.Response with Gson, taking the target type from
 * RedeemGiftCodeResponseToken. Any parse exception is printed through printStackTrace and becomes
 * null instead of propagating.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.privetec.sdk.combo.networking.model.RedeemGiftCode
import com.privetec.sdk.core.utils.printStackTrace

internal object RedeemGiftCodeResult : (String) -> RedeemGiftCode.Response {
    override fun invoke(it: String): RedeemGiftCode.Response {
        val response = try {
            val gson = Gson()
            gson.fromJson<RedeemGiftCode.Response>(
                it,
                RedeemGiftCodeResponseToken().type,
            )
        } catch (e: JsonParseException) {
            printStackTrace { e }
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
        // If parsing failed, or the input was empty (fromJson then returns null), the non-null
        // assertion throws NullPointerException to the caller.
        return response!!
    }
}
