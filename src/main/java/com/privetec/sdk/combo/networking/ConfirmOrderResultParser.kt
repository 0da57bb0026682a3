/*
 * Builds a StoreConfirmOrderResult from a confirm-order response body by running it through three
 * ComboClient conversions in turn.
 */
package com.privetec.sdk.combo.networking

import com.privetec.sdk.combo.model.payment.StoreConfirmOrderResult
import com.privetec.sdk.combo.model.payment.StoreContext

internal class ConfirmOrderResultParser(
    private val storeContext: StoreContext,
    private val orderToken: String
) : (String) -> StoreConfirmOrderResult {
    override fun invoke(it: String): StoreConfirmOrderResult {
        // The body is converted against the store in storeContext. That response then feeds both
        // the order and the purchase options, and orderToken goes to the options.
        val response = ComboClient.convertResponse(storeContext.store, it)
        val order = ComboClient.convertOrder(response)
        val options = ComboClient.convertPurchase(response, orderToken)
        return StoreConfirmOrderResult(order, options)
    }
}
