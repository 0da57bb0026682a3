package com.privetec.sdk

import cn.thinkingdata.analytics.TDAnalytics
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.combo.model.LoginEvent
import com.privetec.sdk.combo.model.LogoutSuccessMessage
import com.privetec.sdk.combo.model.PurchaseEvent
import com.privetec.sdk.combo.model.RegisterEvent
import com.privetec.sdk.core.bus.Bus
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SELoginEventModel
import com.reyun.solar.engine.infos.SEPurchaseEventModel
import com.reyun.solar.engine.infos.SERegisterEventModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ThinkingDataTest {

    private val server = StandInServer(GAME_ID, PUBLISHABLE_KEY).start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun thinkingDataFollowsWhoIsSignedIn() {
        server.parameters["thinking_data_app_id"] = "td_app"
        server.parameters["thinking_data_receiver_url"] = "${server.endpoint}/td"
        startGame(server)
        idleUntil { TDAnalytics.getConfig() != null }
        assertEquals("td_app", TDAnalytics.getConfig().appId)
        assertEquals("${server.endpoint}/td", TDAnalytics.getConfig().serverUrl)
        assertEquals("test", TDAnalytics.getSuperProperties().getString("distro"))

        // Posted by IdPManager once a sign-in succeeds, a new player's as a registration (the
        // login tests cover the sign-in).
        Bus.post(RegisterEvent(comboId = "combo_1", idp = "privetec"))
        assertEquals("combo_1", TDAnalytics.getLoginId())
        Bus.post(LoginEvent(comboId = "combo_2", idp = "privetec"))
        assertEquals("combo_2", TDAnalytics.getLoginId())

        ComboSDK.logout()
        // Posted by the account module once it has logged out (the login tests cover it).
        Bus.post(LogoutSuccessMessage())
        idleUntil { TDAnalytics.getLoginId() == null }
    }
}

@RunWith(RobolectricTestRunner::class)
class SolarEngineTest {

    private val server = StandInServer(GAME_ID, PUBLISHABLE_KEY).start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun solarEngineTracksSignInsAndPurchases() {
        // Served by the server only (not in ComboSDK.json), as on a game's first launch.
        server.parameters["solar_engine_android_app_key"] = "se_key"
        startGame(server)
        val solarEngine = SolarEngineManager.getInstance()
        idleUntil { solarEngine.appKey != null }
        assertEquals("se_key", solarEngine.preInitAppKey)
        assertEquals("se_key", solarEngine.appKey)
        assertTrue(solarEngine.isInitialized)

        // Posted by IdPManager once a sign-in succeeds (the login tests cover the sign-in) and by
        // StoreManager once a purchase succeeds (the purchase tests cover the purchase).
        Bus.post(RegisterEvent(comboId = "combo_1", idp = "privetec"))
        Bus.post(LoginEvent(comboId = "combo_1", idp = "privetec"))
        Bus.post(PurchaseEvent(1299, "CNY", "order_1", "gem_60", "60 gems", 2, "paid", "privetec", "combo_1"))

        assertEquals("combo_1", solarEngine.accountId)
        assertEquals("combo_1", solarEngine.superProperties["te_account_id"])
        val (register, login, purchase) = solarEngine.trackedEvents
        assertEquals("privetec", (register as SERegisterEventModel).regType)
        assertEquals("privetec", (login as SELoginEventModel).loginType)
        purchase as SEPurchaseEventModel
        assertEquals(12.99, purchase.payAmount, 1e-9)
        assertEquals("CNY", purchase.currencyType)
        assertEquals("order_1", purchase.orderId)
        assertEquals("privetec", purchase.payType)
        assertEquals("gem_60", purchase.productId)
        assertEquals(2, purchase.productNum)
        assertEquals(1, purchase.payStatus)
    }
}
