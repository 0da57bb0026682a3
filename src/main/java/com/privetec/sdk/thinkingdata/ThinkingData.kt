/*
 * Connects the ThinkingData analytics SDK to the combo SDK's event bus. setup registers this
 * object on the bus, then builds a TDConfig from the app id and receiver URL in GlobalParameters
 * and initializes TDAnalytics with the device id and distro/variant super properties. After that,
 * register and login events log the combo user in, a cleared user logs out, and an app exit
 * unregisters from the bus.
 */
package com.privetec.sdk.thinkingdata

import android.app.Activity

import cn.thinkingdata.analytics.TDAnalytics
import cn.thinkingdata.analytics.TDConfig

import com.privetec.sdk.combo.Combo
import com.privetec.sdk.combo.interfaces.IAnalytics
import com.privetec.sdk.combo.model.AppExitEvent
import com.privetec.sdk.combo.model.LoginEvent
import com.privetec.sdk.combo.model.RegisterEvent
import com.privetec.sdk.combo.model.UserEvent
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.core.utils.DeviceUtils
import com.privetec.sdk.core.utils.LogUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class ThinkingData : IAnalytics {
    private val tag = "ThinkingData# "

    override fun setup(activity: Activity) {
        // Registering first means the subscriber methods below get bus events only between setup
        // and the AppExitEvent.
        Bus.register(this)

        val config = TDConfig.getInstance(
            activity,
            GlobalParameters.getStringValue("thinking_data_app_id"),
            GlobalParameters.getStringValue("thinking_data_receiver_url")
        )

        // 接入 ThinkingData 数据分析服务
        val isDebug = LogUtils.debugLogEnable
        // Debug mode is turned on only when debug logging is enabled, and the same flag drives
        // enableLog below.
        if (isDebug) {
            config.mode = TDConfig.TDMode.DEBUG
        }
        TDAnalytics.init(config)
        // Until a login, events are tied to the device id.
        TDAnalytics.setDistinctId(DeviceUtils.getDeviceId())
        TDAnalytics.enableLog(isDebug)
        TDAnalytics.setSuperProperties(
            runCatching {
                JSONObject().apply {
                    put("distro", Combo.getDistro())
                    put("variant", Combo.getVariant())
                }
            }.onFailure { it.printStackTrace() }
                .getOrElse {
                    JSONObject()
                }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegister(event: RegisterEvent) {
        LogUtils.d({ tag }, { "onRegister:TDAnalytics.login call" })
        // Registration and login both log in with the comboId, so a new user is identified the
        // same way as a returning one.
        TDAnalytics.login(event.comboId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        LogUtils.d({ tag }, { "onLogin:TDAnalytics.login call" })
        TDAnalytics.login(event.comboId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserCleared(event: UserEvent.Cleared) {
        LogUtils.d({ tag }, { "TDAnalytics.logout call" })
        TDAnalytics.logout()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppExit(event: AppExitEvent) {
        LogUtils.i(tag, "onAppExit")
        // After this, no bus events reach this object unless setup runs again.
        Bus.unregister(this)
    }
}
