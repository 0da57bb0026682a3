/*
 * Tests error reporting through Sentry. With Sentry enabled and its DSN pointing at the test
 * server, a failed sandbox purchase by a signed-in player produces exactly one event, carrying the
 * error, distro and idp tags, the user's comboId and an Order context. The second class enables
 * Sentry without a DSN and checks that it stays off and that no request reaches any /api/ path.
 * Sentry is closed after each test because its state is process-wide.
 */
package com.privetec.sdk

import io.sentry.Sentry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.sentryDsn
import stubs.server.sentryEvents

@RunWith(RobolectricTestRunner::class)
class SentryTest : ServerTest() {

    /**
     * Without closing, a test that runs later would still find Sentry enabled.
     */
    @After
    fun closeSentry() = Sentry.close()

    @Test
    fun aPurchaseFailureIsReportedWithItsOrderAndTheSignedInUser() {
        server.parameters["sentry_android_enabled"] = "true"
        server.parameters["sentry_android_dsn"] = server.sentryDsn
        val game = startGame(server)
        // Sentry is not enabled as soon as start returns, so the test waits before going on.
        idleUntil { Sentry.isEnabled() }
        val comboId = loginBySmsCode(server, game).first!!.loginInfo.comboId
        // Keeps the purchase outside the 500 ms guard window that follows the login.
        pauseLikeAPlayer()

        val purchase = Purchase(server, listOf("privetec_sandbox"), game)
        // The sandbox order is left unpaid: the store reports a failed payment.
        cashier().pay()
        purchase.awaitResult()

        assertEquals("THIRD_PARTY_ERROR", purchase.error!!.error)
        // The event arrives at the server after the failure callback, so the test waits for it.
        idleUntil { server.sentryEvents().isNotEmpty() }
        val event = server.sentryEvents().single()
        assertEquals("info", event["level"].asString)
        // The tag joins the error type and the store name with " | ", and the message text starts
        // the same way.
        assertEquals("StoreError | privetec_store", event["tags"].asJsonObject["combo.sdk.error"].asString)
        assertEquals("test", event["tags"].asJsonObject["combo.distro"].asString)
        assertEquals("privetec", event["tags"].asJsonObject["combo.idp"].asString)
        assertEquals(comboId, event["user"].asJsonObject["id"].asString)
        val order = event["contexts"].asJsonObject["Order"].asJsonObject
        assertEquals(purchase.orderId, order["orderId"].asString)
        assertEquals(600, order["amount"].asInt)
        assertTrue(event["message"].asJsonObject["formatted"].asString.startsWith("StoreError | privetec_store"))
    }
}

@RunWith(RobolectricTestRunner::class)
class SentryWithoutDsnTest : ServerTest() {
    @Test
    fun sentryStaysOffWithoutADsn() {
        server.parameters["sentry_android_enabled"] = "true"
        val purchase = Purchase(server, listOf("privetec_sandbox"))
        cashier().pay()
        purchase.awaitResult()

        assertEquals("THIRD_PARTY_ERROR", purchase.error!!.error)
        assertFalse(Sentry.isEnabled())
        // With Sentry off, the server saw no event request either.
        assertTrue(server.requests.none { it.path!!.startsWith("/api/") })
    }
}
