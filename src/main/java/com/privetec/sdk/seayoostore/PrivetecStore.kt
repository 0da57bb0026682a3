/*
 * Adapts the payment SDK's store interface: setup points StoreClient at the configured endpoint,
 * and purchase prepares the loading dialog for the activity and then hands the order and options
 * to PrivetecStoreManager to show the cashier. The version and store name are fixed values.
 */
package com.privetec.sdk.seayoostore

import android.app.Activity
import android.content.Context
import com.privetec.sdk.combo.interfaces.IStore
import com.privetec.sdk.combo.interfaces.StoreParameters
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.model.payment.PurchaseOptions
import com.privetec.sdk.combo.model.payment.PrivetecPurchaseOptions
import com.privetec.sdk.combo.model.payment.StoreContext
import com.privetec.sdk.seayoostore.networking.PrivetecStoreManager
import com.privetec.sdk.seayoostore.networking.StoreClient
import com.privetec.sdk.seayoostore.utils.PrivetecStoreLoadingDialogUtil

class PrivetecStore : IStore {
    override fun setup(context: Context, storeParameters: StoreParameters) {
        StoreClient.init(storeParameters.endpoint)
    }

    override fun <T : PurchaseOptions> purchase(
        activity: Activity,
        order: Order,
        purchaseOptions: T
    ) {
        // Unchecked downcast: passing any other PurchaseOptions type throws ClassCastException
        // here.
        val options = purchaseOptions as PrivetecPurchaseOptions
        // The dialog is initialized with the activity before the cashier is opened.
        PrivetecStoreLoadingDialogUtil.init(activity)
        PrivetecStoreManager.showCashier(activity, order, options)
    }

    override val version: String get() {
        return "0.4.0"
    }

    /**
     * Identifies this store as "privetec" to the caller.
     */
    override val storeContext get() = object : StoreContext() {
        // Each read of storeContext builds a new anonymous object.
        override val store: String get() {
            return "privetec"
        }
    }
}
