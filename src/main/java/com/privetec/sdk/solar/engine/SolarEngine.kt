/*
 * Forwards register, login and purchase events received from Bus to the SolarEngine SDK. setup
 * registers this object on Bus, then initializes the SDK with the app key and the device ID. The
 * @Subscribe handlers run on the main thread and each one calls trackEvent, which reads
 * solar_engine_android_enabled (default true) on every call and skips the action when it is false.
 * Register and login also bind the combo ID as the account, and an AppExitEvent unregisters from
 * Bus.
 */
package com.privetec.sdk.solar.engine

import android.app.Activity

import com.reyun.solar.engine.SolarEngineConfig
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SELoginEventModel
import com.reyun.solar.engine.infos.SEPurchaseEventModel
import com.reyun.solar.engine.infos.SERegisterEventModel
import com.privetec.sdk.combo.Combo
import com.privetec.sdk.combo.interfaces.IAnalytics
import com.privetec.sdk.combo.model.AppExitEvent
import com.privetec.sdk.combo.model.LoginEvent
import com.privetec.sdk.combo.model.PurchaseEvent
import com.privetec.sdk.combo.model.RegisterEvent
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.DeviceUtils
import com.privetec.sdk.core.utils.LogUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SolarEngine : IAnalytics {
    internal val tag = "SolarEngine#"
    /**
     * Read on every access, so setup gets the key the server served at start.
     */
    internal val solarEngineAppKey
        get() = GlobalParameters.getStringValue("solar_engine_android_app_key")

    override fun setup(
        activity: Activity,
    ) {
        // Registration happens even when tracking is disabled, because each event is filtered
        // later by trackEvent instead.
        Bus.register(this)
        val thinkingDataDistinctId = DeviceUtils.getDeviceId()
        trackEvent(
            "initialize called appKey = $solarEngineAppKey thinkingDataDistinctId = $thinkingDataDistinctId",
            { // Initialize SE SDK
                val solarEngineManager = SolarEngineManager.getInstance()
                // preInit receives the key before initialize is called with the same key.
                solarEngineManager.preInit(activity, solarEngineAppKey)

                val seConfigBuilder = SolarEngineConfig.Builder()
                // The literal contains no "SNAPSHOT", so debug mode is always passed as false.
                seConfigBuilder.isDebugModel("0.4.0".contains("SNAPSHOT"))
                if (LogUtils.debugLogEnable) {
                    seConfigBuilder.logEnabled()
                }
                // 关联至 TD
                SolarEngineManager.getInstance()
                    .setSuperProperties(activity, "te_distinct_id", thinkingDataDistinctId)

                SolarEngineManager.getInstance().initialize(
                    activity,
                    solarEngineAppKey, seConfigBuilder.build()
                ) { code: Int ->
                    if (code == 0) {
                        //初始化成功
                        LogUtils.i(tag, "Solar Engine initialize success")
                    } else {
                        LogUtils.i(tag, "Solar Engine initialize failed errorCode = $code")
                    }
                }
            })
    }

    /**
     * The te_account_id super property is set only when a foreground activity exists, but login is
     * called with the combo ID either way.
     */
    private fun setAccountId(comboId: String) {
        // Sync TD ID change to SE if available.
        val activity = Combo.getActivityStack().foregroundActivity
        activity?.let { foreground: Activity ->
            SolarEngineManager.getInstance()
                .setSuperProperties(foreground, "te_account_id", comboId)
        }
        SolarEngineManager.getInstance().login(comboId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegister(event: RegisterEvent) {
        trackEvent("SolarEngineManager.trackAppRegister called, Trigger event: $event",
            {
                // This runs before the track call, so login with the combo ID comes before the
                // register event is sent.
                setAccountId(event.comboId)
                val seRegisterEventModel = SERegisterEventModel()
                seRegisterEventModel.regType = event.idp
                LogUtils.i(tag, "seRegisterEventModel:$seRegisterEventModel")
                SolarEngineManager.getInstance().trackAppRegister(seRegisterEventModel)
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        trackEvent("SolarEngineManager.trackAppLogin called, Trigger event: $event",
            {
                setAccountId(event.comboId)
                val seLoginEventModel = SELoginEventModel()
                seLoginEventModel.loginType = event.idp
                LogUtils.i(tag, "seLoginEventModel:$seLoginEventModel")
                SolarEngineManager.getInstance().trackAppLogin(seLoginEventModel)
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchase(event: PurchaseEvent) {
        trackEvent("SolarEngineManager.trackPurchase called, Trigger event: $event",
            {
                // 以货币单位（元）计算的支付金额
                @Suppress("KotlinConstantConditions")
                val payMoney = 1.0 * event.amount / 100
                val sePurchaseEventModel = SEPurchaseEventModel()
                sePurchaseEventModel.payAmount = payMoney
                sePurchaseEventModel.currencyType = event.currency
                sePurchaseEventModel.orderId = event.orderId
                sePurchaseEventModel.payType = event.store
                sePurchaseEventModel.productId = event.productId
                sePurchaseEventModel.productName = event.productName
                sePurchaseEventModel.productNum = event.quantity
                sePurchaseEventModel.payStatus = 1
                LogUtils.i(tag, "sePurchaseEventModel:$sePurchaseEventModel")
                SolarEngineManager.getInstance().trackPurchase(sePurchaseEventModel)
            }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppExit(event: AppExitEvent) {
        LogUtils.i(tag, "onAppExit")
        // This runs whether or not tracking is enabled; after it, no further events reach these
        // handlers unless setup registers again.
        Bus.unregister(this)
    }

    private val isEnabled: Boolean
        get() = GlobalParameters.getBooleanValue(
            "solar_engine_android_enabled",
            true
        )

    /**
     * The caller builds logMsg even when the action is skipped, and the enabled flag is looked up
     * fresh on each event, so changing the parameter affects later events.
     */
    private fun trackEvent(logMsg: String, eventAction: () -> Unit) {
        if (!isEnabled) {
            // When disabled, only a debug line is written, and the action is dropped rather than
            // kept for later.
            LogUtils.d({ tag }) { "setup skipped: enabled=$isEnabled" }
            return
        }
        LogUtils.d({ tag }) { logMsg }
        eventAction.invoke()
    }
}
