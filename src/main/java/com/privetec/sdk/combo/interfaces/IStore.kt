/*
 * Contract for a payment store. It exposes a version and store context, and is set up with
 * StoreParameters. purchase takes an order with typed options, and verifyAck receives an Ack.
 * setup and verifyAck default to no-ops.
 */
package com.privetec.sdk.combo.interfaces

import android.app.Activity
import android.content.Context
import com.privetec.sdk.combo.model.payment.Ack
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.model.payment.PurchaseOptions
import com.privetec.sdk.combo.model.payment.StoreContext

interface IStore {

    /**
     * 提供 SDK 版本号
     */
    val version: String

    /**
     * 提供支付类型
     */
    val storeContext: StoreContext

    /**
     * SDK service 初始化后回调
     */
    fun setup(context: Context, storeParameters: StoreParameters) {
    }

    /**
     * 支付
     */
    fun <T : PurchaseOptions> purchase(activity: Activity, order: Order, purchaseOptions: T)


    /**
     * 验证成功后确认
     */
    fun verifyAck(ack: Ack) {
    }

}
