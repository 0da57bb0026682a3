/*
 * Callback pair for gift-code redemption: no-argument success or an InternalError.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

interface RedeemGiftCodeListener {
    fun onRedeemGiftCode()
    fun onRedeemGiftCodeFail(error: InternalError)
}
