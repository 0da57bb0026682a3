/*
 * Captures the generic type RedeemGiftCode.Response so Gson can deserialize JSON into it.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.RedeemGiftCode

class RedeemGiftCodeResponseToken:
    TypeToken<RedeemGiftCode.Response>()
