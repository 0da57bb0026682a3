/*
 * Adapts the account module to IIdP: setup registers on the Bus and initialises HttpProxy with the
 * game id, then AccountApi; login and logout delegate to AccountApi. Bus handlers run on the main
 * thread and either clear the stored login token or, on app exit, unregister.
 */
package com.privetec.sdk.seayooaccount

import android.app.Activity
import com.privetec.sdk.combo.interfaces.IIdP
import com.privetec.sdk.combo.interfaces.IdPParameters
import com.privetec.sdk.combo.model.AppExitEvent
import com.privetec.sdk.combo.model.ClearLoginTokenMessage
import com.privetec.sdk.core.bus.Bus
import com.privetec.sdk.seayooaccount.network.HttpProxy
import com.privetec.sdk.seayooaccount.support.AccountApi
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class PrivetecAccount : IIdP {
    override fun setup(activity: Activity, idPParameters: IdPParameters) {
        Bus.register(this)
        HttpProxy.init(idPParameters.gameId)

        AccountApi.instance.init(activity)
    }

    override fun login(activity: Activity) {
        AccountApi.instance.login(activity)
    }

    override fun logout(activity: Activity) {
        AccountApi.instance.logout(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearLoginToken(message: ClearLoginTokenMessage) {
        AccountApi.instance.clearLoginToken()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppExit(event: AppExitEvent) {
        // After this, ClearLoginTokenMessage no longer reaches this object until setup registers
        // it again.
        Bus.unregister(this)
    }

    override val version: String get() {
        return "0.4.1"
    }

}
