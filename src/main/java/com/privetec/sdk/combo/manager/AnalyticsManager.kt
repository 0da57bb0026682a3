/*
 * Fans calls out to analytics modules supplied through loadModules and posts a simulated purchase
 * event on the bus. loadModules must run before setup, getVariant or
 * getThinkingDataSuperProperties, because they iterate the lateinit map. The EnumMap iterates in
 * the enum's declaration order. That order decides which module's variant is returned and which
 * value survives a duplicate property key. promoPseudoPurchase checks a global flag and the
 * amount, then builds a PurchaseEvent with a random order id and a random store.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import android.content.Context
import com.privetec.sdk.combo.interfaces.IAnalytics
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.PurchaseEvent
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.LogUtils
import java.util.EnumMap
import java.util.LinkedHashMap
import java.util.Random
import java.util.UUID

/**
 * 分析管理类。对所有分析工具的使用进行统筹管理
 */
internal object AnalyticsManager {
    private const val tag = "AnalyticsManager"

    /**
     * 载入数据分析模块
     */
    private lateinit var analyticsMap: EnumMap<Module, IAnalytics>
    internal fun loadModules(analyticsMap: EnumMap<Module, IAnalytics>) {
        this.analyticsMap = analyticsMap
    }

    /**
     * 初始化操作
     */
    fun setup(activity: Activity) {
        // Each module is set up in turn, in Module enum order.
        for ((_, value) in analyticsMap) {
            value.setup(activity)
        }
    }

    /**
     * 获取变体标识
     */
    fun getVariant(context: Context): String {
        // The first module with a non-empty variant wins, and later modules are not asked. Without
        // one, an empty string is returned.
        for ((_, value) in analyticsMap) {
            val variant = value.getVariant(context)
            if (variant.isNotEmpty()) {
                return variant
            }
        }
        return ""
    }

    // merges the ThinkingData super properties of all modules
    fun getThinkingDataSuperProperties(context: Context): Map<String, String> {
        val properties: MutableMap<String, String> = LinkedHashMap()
        for ((_, value) in analyticsMap) {
            // On duplicate keys a later module's value overwrites an earlier one. The
            // LinkedHashMap keeps keys in the order they were first inserted.
            properties.putAll(value.getThinkingDataSuperProperties(context))
        }
        return properties
    }

    fun promoPseudoPurchase(amount: Int) {
        LogUtils.i(tag, "promoPseudoPurchase called amount = $amount")
        // check global parameters
        val disable = GlobalParameters.getBooleanValue(SDK_DISABLE_PROMO_PSEUDO_PURCHASE, false)
        if (disable) {
            LogUtils.e(tag, "promoPseudoPurchase is disabled")
            return
        }
        // check invalid. 检查非法数据
        var validate = true
        var failReason = ""
        // Zero and negative amounts are rejected before any event is built.
        if (amount <= 0) {
            validate = false
            failReason = "promoPseudoPurchase called: amount must be greater than 0"
        }
        if (!validate) {
            LogUtils.e(tag, failReason)
            return
        }
        // build event
        val orderId = UUID.randomUUID().toString()
        // For amount 600, both the product id and the name become "product_600".
        val productId = "product_$amount"
        val productName = "product_$amount"
        val store = getRandomStore()
        // Without a current user the combo id is an empty string.
        val comboId = IdPManager.user?.comboId ?: ""
        val purchaseEvent = PurchaseEvent(
            amount,
            "CNY",
            orderId,
            productId,
            productName,
            1,
            store = store,
            comboId = comboId
        )
        LogUtils.i(tag, "purchaseEvent = $purchaseEvent")
        // The event goes to bus subscribers, and this method returns without waiting for them.
        Bus.post(purchaseEvent)
    }

    private const val SDK_DISABLE_PROMO_PSEUDO_PURCHASE = "sdk_disable_promo_pseudo_purchase"

    /**
     * Each call picks "wechat" or "alipay" with equal chance, since nextInt(2) yields 0 or 1.
     */
    private fun getRandomStore(): String  {
        val stores = listOf("wechat", "alipay")
        val index = Random().nextInt(stores.size)
        return stores[index]
    }
}
