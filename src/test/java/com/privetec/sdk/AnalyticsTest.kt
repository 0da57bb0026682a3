/*
 * Two tests check that the analytics integrations are set up from server parameters and follow the
 * signed-in player. ThinkingData must take its app id and receiver URL from the parameters, carry
 * a distro super property, and set and clear its login id across login and logout. SolarEngine
 * must start from a key that only the server serves. After a registration, a stored-account login
 * and a paid purchase, it must hold the account id and have recorded the three events in order,
 * with the order's details.
 */
package com.privetec.sdk

import cn.thinkingdata.analytics.TDAnalytics
import com.privetec.sdk.api.ComboSDK
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SELoginEventModel
import com.reyun.solar.engine.infos.SEPurchaseEventModel
import com.reyun.solar.engine.infos.SERegisterEventModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.markPaid

@RunWith(RobolectricTestRunner::class)
class ThinkingDataTest : ServerTest() {
    @Test
    fun thinkingDataFollowsWhoIsSignedIn() {
        // Both parameters are set before startGame, so they are served from the start of the game.
        server.parameters["thinking_data_app_id"] = "td_app"
        server.parameters["thinking_data_receiver_url"] = "${server.endpoint}/td"
        val game = startGame(server)
        // Setup finishes asynchronously, so the test waits until a config exists before reading
        // from it.
        idleUntil { TDAnalytics.getConfig() != null }
        assertEquals("td_app", TDAnalytics.getConfig().appId)
        assertEquals("${server.endpoint}/td", TDAnalytics.getConfig().serverUrl)
        assertEquals("test", TDAnalytics.getSuperProperties().getString("distro"))

        // A new player's first login is a registration; after a logout, the next one a login.
        val comboId = loginBySmsCode(server, game).first!!.loginInfo.comboId
        assertEquals(comboId, TDAnalytics.getLoginId())
        pauseLikeAPlayer()
        ComboSDK.logout()
        idleUntil { TDAnalytics.getLoginId() == null }
        pauseLikeAPlayer()
        // The same comboId on the second login shows that the same account signed in again.
        assertEquals(comboId, loginBySmsCode(server, game).first!!.loginInfo.comboId)
        assertEquals(comboId, TDAnalytics.getLoginId())
    }
}

@RunWith(RobolectricTestRunner::class)
class SolarEngineTest : ServerTest() {
    @Test
    fun solarEngineTracksSignInsAndPurchases() {
        // Served by the server only (not in ComboSDK.json), as on a game's first launch.
        server.parameters["solar_engine_android_app_key"] = "se_key"
        val game = startGame(server)
        val solarEngine = SolarEngineManager.getInstance()
        // appKey is filled in asynchronously. Both the pre-init key and the init key must then
        // equal the key that was served.
        idleUntil { solarEngine.appKey != null }
        assertEquals("se_key", solarEngine.preInitAppKey)
        assertEquals("se_key", solarEngine.appKey)
        assertTrue(solarEngine.isInitialized)

        // A new player's first login (a registration), the next one by the stored account, and a
        // paid purchase.
        val comboId = loginBySmsCode(server, game).first!!.loginInfo.comboId
        pauseLikeAPlayer()
        // A null error shows that the second login, which has no SMS step, succeeded.
        assertNull(loginResult(game).second)
        pauseLikeAPlayer()
        val paid = Purchase(server, listOf("privetec_sandbox"), game)
        val cashier = cashier()
        // The order is marked paid on the server before pay is pressed, so the payment check finds
        // it paid.
        server.markPaid(paid.token)
        cashier.pay()
        paid.awaitResult()
        assertNull(paid.error)

        assertEquals(comboId, solarEngine.accountId)
        assertEquals(comboId, solarEngine.superProperties["te_account_id"])
        // Destructuring a List needs at least three tracked events and takes the first three in
        // order: registration, login and purchase.
        val (register, login, purchase) = solarEngine.trackedEvents
        assertEquals("privetec", (register as SERegisterEventModel).regType)
        assertEquals("privetec", (login as SELoginEventModel).loginType)
        purchase as SEPurchaseEventModel
        // payAmount is a Double, so it is compared with a small tolerance.
        assertEquals(6.0, purchase.payAmount, 1e-9)
        assertEquals("CNY", purchase.currencyType)
        assertEquals(paid.orderId, purchase.orderId)
        assertEquals("privetec", purchase.payType)
        assertEquals("gems_60", purchase.productId)
        assertEquals(1, purchase.productNum)
        assertEquals(1, purchase.payStatus)
    }
}
