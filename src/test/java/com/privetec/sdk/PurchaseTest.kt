/*
 * Runs ComboSDK.purchase through each payment method the cashier offers. A Purchase creates an
 * order on the server with the listed methods, starts the purchase and counts callbacks. Each test
 * then opens the cashier that confirm-order launched and picks a method with pay. It then plays
 * the payment side: PayTask, the Weixin entry activity, the H5 page or the server's paid flag.
 * assertPaid and assertError wait for exactly one callback and check its contents.
 */
package com.privetec.sdk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.ComboSDKError
import com.privetec.sdk.api.model.options.PurchaseOptions
import com.privetec.sdk.api.model.result.PurchaseResult
import com.privetec.sdk.seayoostore.R
import com.privetec.sdk.seayoostore.openApi
import com.privetec.sdk.seayoostore.view.ComboWXPayEntryActivity
import com.privetec.sdk.seayoostore.view.PrivetecStoreActivity
import com.privetec.sdk.seayoostore.view.WeixinH5PayActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import stubs.server.createOrder
import stubs.server.markPaid
import stubs.server.orders
import kotlin.concurrent.thread

// Each class runs in a JVM of its own: the SDK keeps the purchase in Kotlin objects.

/** The game's side of one purchase: ComboSDK.purchase from [game] and its one callback. */
internal class Purchase(server: StandInServer, methods: List<String>, val game: Activity = startGame(server)) {
    /**
     * createOrder returns the order token the game passes to purchase; the server keeps the order
     * under that token, and that gives the order id the result must carry.
     */
    val token = server.createOrder("gems_60", "60 Gems", 600, 1, methods)
    val orderId = server.orders.getValue(token).orderId
    var result: PurchaseResult? = null
    var error: ComboSDKError? = null
    /**
     * Counts callbacks, so a second callback for one purchase fails awaitResult.
     */
    var calls = 0

    init {
        // The purchase starts in init, so building a Purchase already begins confirm-order and the
        // cashier launch.
        ComboSDK.purchase(game, PurchaseOptions(token)) { r, e -> result = r; error = e; calls++ }
    }

    /**
     * Waits for the first callback, then checks it was the only one.
     */
    fun awaitResult() = idleUntil { calls > 0 }.also { assertEquals(1, calls) }
}

/** The cashier that confirm-order opened. */
internal fun cashier(): PrivetecStoreActivity = launched(PrivetecStoreActivity::class.java)

/** The player picks a payment row (its check box) and taps the pay button. */
internal fun Activity.pay(checkBoxId: Int? = null) {
    // With no id, no row is clicked and the cashier pays with whichever row is already selected.
    checkBoxId?.let { findViewById<View>(it).performClick() }
    findViewById<View>(R.id.btn_confirm).performClick()
}

private fun assertPaid(purchase: Purchase) {
    purchase.awaitResult()
    // The developer message is the assertion message, so a failure shows the SDK's reason.
    assertNull(purchase.error?.developerMessage, purchase.error)
    assertEquals(purchase.orderId, purchase.result!!.orderId)
}

private fun assertError(purchase: Purchase, code: String) {
    purchase.awaitResult()
    assertNull(purchase.result)
    assertEquals(purchase.error!!.developerMessage, code, purchase.error!!.error)
}

abstract class PurchaseTestBase : ServerTest() {
    protected fun requestedMethod(): String =
        server.requestsTo("/v1/client/request-payment").single().body.clone().readUtf8()
}

@RunWith(RobolectricTestRunner::class)
class AlipayAppV2PurchaseTest : PurchaseTestBase() {
    @Test
    fun alipayV2PaysThroughPayTask() {
        // setNextResultPaid makes the next PayTask payment come back paid.
        PayTask.setNextResultPaid(true)
        val purchase = Purchase(server, listOf("alipay_app_v2", "privetec_sandbox"))
        // The cashier shows the order from confirm-order.
        val cashier = cashier()
        assertEquals("60 Gems", cashier.findViewById<TextView>(R.id.tv_product_des).text)
        // The order amount of 600 is shown as 6.00.
        assertEquals("6.00", cashier.findViewById<TextView>(R.id.tv_product_total_price).text)
        cashier.pay(R.id.cc_zfb)
        assertPaid(purchase)
        assertTrue(requestedMethod().contains("\"payment_method\":\"alipay_app_v2\""))
        // The order info passed to PayTask names the order id as out_trade_no and uses version
        // 2.0, while the alipay_app method below uses 1.0.
        assertTrue(PayTask.getLastOrderInfo().contains("out_trade_no=${purchase.orderId}"))
        assertTrue(PayTask.getLastOrderInfo().contains("version=2.0"))
        assertTrue(cashier.isFinishing)
    }
}

@RunWith(RobolectricTestRunner::class)
class AlipayAppPurchaseTest : PurchaseTestBase() {
    @Test
    fun alipayV1PaysThroughPayTask() {
        PayTask.setNextResultPaid(true)
        val purchase = Purchase(server, listOf("alipay_app"))
        cashier().pay()
        assertPaid(purchase)
        assertTrue(PayTask.getLastOrderInfo().contains("version=1.0"))
    }
}

@RunWith(RobolectricTestRunner::class)
class WeixinAppPurchaseTest : PurchaseTestBase() {
    @Test
    fun weixinAppPaysAndWeixinAnswersThroughTheEntryActivity() {
        installWeChat()
        val purchase = Purchase(server, listOf("weixin_app", "privetec_sandbox"))
        cashier().pay(R.id.cc_weixin)
        // Both the payment request and the Weixin API object must exist before the answer can be
        // delivered.
        idleUntil { server.requestsTo("/v1/client/request-payment").isNotEmpty() && openApi != null }
        assertTrue(requestedMethod().contains("\"payment_method\":\"weixin_app\""))

        // WeChat starts <package>.wxapi.WXPayEntryActivity, the manifest's alias, with its answer.
        val app = RuntimeEnvironment.getApplication()
        val answer = Intent().setClassName(app, "${app.packageName}.wxapi.WXPayEntryActivity")
        val target = app.packageManager.resolveActivity(answer, 0)!!.activityInfo
        // The manifest entry under the package's wxapi name must resolve to
        // ComboWXPayEntryActivity, either as an alias target or as the class itself.
        assertEquals(ComboWXPayEntryActivity::class.java.name, target.targetActivity ?: target.name)
        val entry = Robolectric.buildActivity(ComboWXPayEntryActivity::class.java, answer).setup().get()
        // Nothing is reported to the game before the answer arrives.
        assertEquals(0, purchase.calls)
        // An errCode of 0 completes the purchase as paid.
        entry.onResp(PayResp().apply { errCode = 0 })
        assertPaid(purchase)
    }
}

@RunWith(RobolectricTestRunner::class)
class WeixinH5PurchaseTest : PurchaseTestBase() {
    @Test
    fun weixinH5PaysOnThePageAndQueriesThePayment() {
        installWeChat()
        val purchase = Purchase(server, listOf("weixin_h5"))
        val cashier = cashier()
        cashier.pay()
        val page = launched(WeixinH5PayActivity::class.java)
        assertTrue(cashier.isFinishing)
        val web = page.findViewById<WebView>(R.id.web)
        assertEquals("${server.endpoint}/pay/weixin-h5/${purchase.orderId}", shadowOf(web).lastLoadedUrl)
        assertEquals(server.endpoint, shadowOf(web).lastAdditionalHttpHeaders["Referer"])

        // The page sends the player to WeChat, who pays; then the page reports the finish.
        val weixin = Uri.parse("weixin://wap/pay?prepayid=${purchase.orderId}")
        // The client must hand the weixin: URL to the system as an activity start instead of
        // loading it in the page.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, FakeRequest(weixin))
        assertEquals(weixin, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data)
        // The order is marked paid before the page reports its finish, so the payment query that
        // follows finds it paid.
        server.markPaid(purchase.token)
        val bridge = shadowOf(web).getJavascriptInterface("kingSoftInterface") as WeixinH5PayActivity
        // onPayFinish is called off the main thread, as a JavaScript bridge call would be, and
        // joined before the wait.
        thread { bridge.onPayFinish() }.join()
        assertPaid(purchase)
        assertTrue(server.requestsTo("/v1/client/query-payment").single().body.clone().readUtf8()
            .contains("\"payment_method\":\"weixin_h5\""))
    }
}

/** A navigation the page makes, as the WebView hands it to its client. */
private class FakeRequest(private val uri: Uri) : WebResourceRequest {
    override fun getUrl() = uri
    /**
     * A main-frame GET with a gesture and no redirect, as a tap on a link in the page would give.
     */
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

@RunWith(RobolectricTestRunner::class)
class SandboxPurchaseTest : PurchaseTestBase() {
    @Test
    fun sandboxPaysWhenTheServerSaysPaid() {
        val purchase = Purchase(server, listOf("alipay_app_v2", "privetec_sandbox"))
        val cashier = cashier()
        // The order is marked paid before the player pays, so the single payment query reports it
        // paid.
        server.markPaid(purchase.token)
        cashier.pay(R.id.cc_sandbox)
        assertPaid(purchase)
        assertTrue(requestedMethod().contains("\"payment_method\":\"privetec_sandbox\""))
        assertEquals(1, server.requestsTo("/v1/client/query-payment").size)
        val confirm = server.requestsTo("/v1/client/confirm-order").single()
        assertTrue(confirm.body.clone().readUtf8().contains("\"store\":\"privetec\""))
        // The confirm-order request names the store both in its body and in the x-sdk-version
        // header.
        assertTrue(confirm.getHeader("x-sdk-version")!!.contains("privetec_store/0.4.0"))
    }
}

@RunWith(RobolectricTestRunner::class)
class UnpaidPurchaseTest : PurchaseTestBase() {
    @Test
    fun anUnpaidOrderEndsInAPaymentError() {
        val purchase = Purchase(server, listOf("privetec_sandbox"))
        cashier().pay()
        assertError(purchase, "THIRD_PARTY_ERROR")
        // The user message ends with the server's pending status in full-width brackets.
        assertTrue(purchase.error!!.userMessage, purchase.error!!.userMessage.endsWith("（pending）"))
        // One query only, so an unpaid answer ends the purchase without a retry.
        assertEquals(1, server.requestsTo("/v1/client/query-payment").size)
    }
}

@RunWith(RobolectricTestRunner::class)
class CancelPurchaseTest : PurchaseTestBase() {
    @Test
    fun closingTheCashierCancels() {
        val purchase = Purchase(server, listOf("alipay_app_v2", "privetec_sandbox"))
        val cashier = cashier()
        cashier.findViewById<View>(R.id.iv_close).performClick()
        assertError(purchase, "USER_CANCELLED")
        assertTrue(cashier.isFinishing)
        // Closing the cashier before paying makes no payment request.
        assertTrue(server.requestsTo("/v1/client/request-payment").isEmpty())
    }
}

@RunWith(RobolectricTestRunner::class)
class EmptyOrderTokenPurchaseTest : PurchaseTestBase() {
    @Test
    fun anEmptyOrderTokenIsAnInvalidArgument() {
        val game = startGame(server)
        var error: ComboSDKError? = null
        // The empty token fails inside the SDK, before any request to the server.
        ComboSDK.purchase(game, PurchaseOptions("")) { _, e -> error = e }
        idleUntil { error != null }
        assertEquals("INVALID_ARGUMENTS", error!!.error)
        assertTrue(server.requestsTo("/v1/client/confirm-order").isEmpty())
    }
}

@RunWith(RobolectricTestRunner::class)
class WeixinNotInstalledPurchaseTest : PurchaseTestBase() {
    @Test
    fun withoutWeixinTheCashierSaysSoAndStaysOpen() {
        // installWeChat is not called here, so the Weixin app counts as missing.
        val purchase = Purchase(server, listOf("weixin_app"))
        val cashier = cashier()
        cashier.pay()
        val notInstalled = cashier.getString(R.string.combo_payment_weixin_not_installed_toast)
        idleUntil { runCatching { latestToastText() }.getOrNull() == notInstalled }
        // The failure is shown to the player, not reported to the game; the callback waits until
        // the cashier is closed.
        assertEquals(0, purchase.calls)
        assertTrue(!cashier.isFinishing)
        // The player can only close the cashier then.
        cashier.findViewById<View>(R.id.iv_close).performClick()
        assertError(purchase, "USER_CANCELLED")
    }
}
