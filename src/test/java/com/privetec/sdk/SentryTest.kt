package com.privetec.sdk

import android.app.Activity
import com.google.gson.JsonParser
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.ComboSDKError
import com.privetec.sdk.api.model.options.PurchaseOptions
import com.privetec.sdk.combo.interfaces.IStore
import com.privetec.sdk.combo.manager.ErrorTrackingManager
import com.privetec.sdk.combo.manager.StoreManager
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.error.cause.operation.StoreError
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.model.payment.StoreContext
import com.privetec.sdk.combo.utils.purchaseFail
import com.privetec.sdk.core.bus.Bus
import io.sentry.Sentry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer
import stubs.server.sentryDsn
import stubs.server.sentryEvents
import java.util.EnumMap
import com.privetec.sdk.combo.model.payment.PurchaseOptions as StorePurchaseOptions

/**
 * The store module's part (privetec_store joins the build on its own; the purchase tests cover
 * its cashier): it is handed the confirmed order and posts a failed payment, as its cashier does.
 */
private class FailingStore : IStore {
    override val version = "test"
    override val storeContext = object : StoreContext() {
        override val store = "privetec"
    }

    override fun <T : StorePurchaseOptions> purchase(activity: Activity, order: Order, purchaseOptions: T) {
        Bus.purchaseFail(StoreError(order, "privetec_store", "4000", "pay_fail").convertInternalError())
    }
}

/** The game's server part: confirm-order answers the order it created for the token. */
private fun StandInServer.confirmOrders() = route("POST /v1/client/confirm-order") { request ->
    val token = JsonParser.parseString(request.body.clone().readUtf8()).asJsonObject["order_token"].asString
    json(
        mapOf(
            "order" to mapOf(
                "amount" to 1299, "currency" to "CNY", "order_id" to "order_of_$token",
                "product_id" to "gem_60", "product_name" to "60 gems", "quantity" to 1, "status" to "created"
            ),
            "store" to "privetec",
            "purchase_options" to mapOf("payment_methods" to listOf("privetec_sandbox"))
        )
    )
}

/** Calls purchase with the store module's part in place and waits for its one callback. */
private fun failedPurchase(activity: Activity, token: String): ComboSDKError? {
    StoreManager.loadModules(EnumMap<Module, IStore>(Module::class.java).apply {
        put(Module.PRIVETEC_STORE, FailingStore())
    })
    var result: Pair<Any?, ComboSDKError?>? = null
    ComboSDK.purchase(activity, PurchaseOptions(token)) { purchase, error -> result = purchase to error }
    idleUntil { result != null }
    return result!!.second
}

@RunWith(RobolectricTestRunner::class)
class SentryTest {

    private val server = StandInServer(GAME_ID, PUBLISHABLE_KEY).start()

    @After
    fun tearDown() {
        Sentry.close()
        server.stop()
    }

    @Test
    fun aPurchaseFailureIsReportedWithItsOrderAndTheSignedInUser() {
        server.parameters["sentry_android_enabled"] = "true"
        server.parameters["sentry_android_dsn"] = server.sentryDsn
        server.confirmOrders()
        val activity = startGame(server)
        idleUntil { Sentry.isEnabled() }

        // What IdPManager does once a sign-in succeeds (the login tests cover the sign-in).
        ErrorTrackingManager.setUser(
            User("combo_42", "privetec", "ext_42", "Player", "id_token", "0", false, "", false, "")
        )
        val error = failedPurchase(activity, "tok_1")

        assertEquals("THIRD_PARTY_ERROR", error!!.error)
        idleUntil { server.sentryEvents().isNotEmpty() }
        val event = server.sentryEvents().single()
        assertEquals("info", event["level"].asString)
        assertEquals("StoreError | privetec_store", event["tags"].asJsonObject["combo.sdk.error"].asString)
        assertEquals("test", event["tags"].asJsonObject["combo.distro"].asString)
        assertEquals("privetec", event["tags"].asJsonObject["combo.idp"].asString)
        assertEquals("combo_42", event["user"].asJsonObject["id"].asString)
        val order = event["contexts"].asJsonObject["Order"].asJsonObject
        assertEquals("order_of_tok_1", order["orderId"].asString)
        assertEquals(1299, order["amount"].asInt)
        assertTrue(event["message"].asJsonObject["formatted"].asString.startsWith("StoreError | privetec_store"))
    }
}

@RunWith(RobolectricTestRunner::class)
class SentryWithoutDsnTest {

    private val server = StandInServer(GAME_ID, PUBLISHABLE_KEY).start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun sentryStaysOffWithoutADsn() {
        server.parameters["sentry_android_enabled"] = "true"
        server.confirmOrders()
        val activity = startGame(server)

        val error = failedPurchase(activity, "tok_1")

        assertEquals("THIRD_PARTY_ERROR", error!!.error)
        assertFalse(Sentry.isEnabled())
        assertTrue(server.requests.none { it.path!!.startsWith("/api/") })
    }
}
