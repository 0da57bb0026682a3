/*
 * Callback pair giving an order ID on purchase success, otherwise an error.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

interface PurchaseListener {
    fun onPurchaseSuccess(orderId: String)
    fun onPurchaseFail(error: InternalError)
}
