/*
 * Routes in-app purchases to the loaded store modules and turns the results the stores post on the
 * event bus into Callback calls. loadModules must run before setup, purchase or
 * getModuleVersionNames, because storeMap is lateinit. setup registers this object on the Bus, and
 * an AppExitEvent unregisters it. purchase confirms the order with ComboClient inside a
 * Main-thread coroutine, keeps the confirmed order in curOrder, then hands it to a store. Later
 * success or failure messages read curOrder for error context and for the PurchaseEvent.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import android.content.Context

import com.privetec.sdk.combo.Callback
import com.privetec.sdk.combo.interfaces.IStore
import com.privetec.sdk.combo.interfaces.StoreParameters
import com.privetec.sdk.combo.model.AppExitEvent
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.PurchaseCancelMessage
import com.privetec.sdk.combo.model.PurchaseEvent
import com.privetec.sdk.combo.model.PurchaseFailMessage
import com.privetec.sdk.combo.model.PurchasePendingMessage
import com.privetec.sdk.combo.model.PurchaseSuccessMessage
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.FeatureNotAvailable
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.convertToMap

import java.util.EnumMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal object StoreManager {
    private val tag = "StoreManager"

    /**
     * Reading this before loadModules throws UninitializedPropertyAccessException. EnumMap
     * iterates in enum declaration order, so the first value is the store whose key has the lowest
     * ordinal.
     */
    private lateinit var storeMap: EnumMap<Module, IStore>
    /**
     * Only confirmOrder assigns this and nothing here resets it, so it holds the last confirmed
     * order.
     */
    private var curOrder: Order? = null

    internal fun loadModules(storeMap: EnumMap<Module, IStore>) {
        this.storeMap = storeMap
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppExit(event: AppExitEvent) {
        LogUtils.d({ tag }) { "EventBus.unregister(this)" }
        Bus.unregister(this)
    }

    fun setup(context: Context, storeParameters: StoreParameters) {
        // Registering first means the bus handlers are active before any store's setup runs.
        Bus.register(this)
        storeMap.forEach { it.value.setup(context, storeParameters) }
    }

    fun purchase(activity: Activity, orderToken: String) {
        LogUtils.d({ tag }) { "orderToken = $orderToken" }

        // With no stores, the failure goes through the same Callback path as a store failure, and
        // nothing is thrown.
        if (storeMap.isEmpty()) {
            LogUtils.e(tag, "purchase storeMap.isEmpty")
            val cause = FeatureNotAvailable()
            Callback.onPurchaseFail(InternalError(cause))
            return
        }

        // Only the first registered store handles the purchase
        val store = storeMap.values.first()
        confirmOrder(activity, orderToken, store)
    }

    private fun confirmOrder(activity: Activity, orderToken: String, store: IStore) {
        // Each call creates a new scope that is never cancelled. Only InternalError is caught, so
        // any other exception escapes the coroutine.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val confirmResult =
                    ComboClient.confirmOrder(orderToken, store.storeContext)
                LogUtils.d({ tag }) { "confirmOrder result = $confirmResult" }
                // This is set before store.purchase so the result handlers can read the order.
                curOrder = confirmResult.order
                store.purchase(activity, confirmResult.order, confirmResult.purchaseOptions)
            } catch (e: InternalError) {
                LogUtils.e({ tag }) { "confirmOrder fail = $e" }
                Callback.onPurchaseFail(e)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseFail(event: PurchaseFailMessage) {
        LogUtils.d(tag, "onPurchaseFail ${event.error}")
        // The order is attached as "Order" context only when curOrder exists and converts to a
        // map. Otherwise the error is captured without it.
        ErrorTrackingManager.captureInfo(event.error) { scope ->
            val curOrder = curOrder ?: return@captureInfo
            val orderMap = curOrder.convertToMap() ?: return@captureInfo
            scope.contextMap["Order"] = orderMap
        }
        Callback.onPurchaseFail(event.error)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseCancel(event: PurchaseCancelMessage) {
        LogUtils.d({ tag }) { "onPurchaseCancel ${event.error}" }
        // A cancelled purchase is reported through the failure callback, carrying its own error.
        Callback.onPurchaseFail(event.error)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchasePending(event: PurchasePendingMessage) {
        LogUtils.d({ tag }) { "onPurchasePending ${event.error}" }
        // A pending purchase is also reported as a failure.
        Callback.onPurchaseFail(event.error)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseSuccess(event: PurchaseSuccessMessage) {
        LogUtils.d({ tag }) { "onPurchaseSuccess $event" }
        // A message that carries a transaction produces no callback and no PurchaseEvent here.
        if (event.transaction == null) {
            Callback.onPurchaseSuccess(event.orderId)
            postPurchaseEvent()
        }
    }

    fun getModuleVersionNames(): Map<String, String> {
        // associate keeps the last pair for a key, so two modules with the same moduleName would
        // show only one version.
        return storeMap.entries.associate {
            Pair(it.key.moduleName, it.value.version)
        }
    }

    private fun postPurchaseEvent() {
        val curOrder = curOrder ?: return

        val event = PurchaseEvent(
            curOrder.amount,
            curOrder.currency,
            curOrder.orderId,
            curOrder.productId,
            curOrder.productName,
            curOrder.quantity,
            curOrder.status,
            curOrder.store,
            IdPManager.user?.comboId ?: ""
        )
        Bus.post(event)
    }
}
