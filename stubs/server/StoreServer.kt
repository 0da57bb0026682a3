// Stand-in for the store part of the game's servers: the game's server part that creates orders,
// and the Combo backend's confirm-order, request-payment and query-payment, with the payment
// providers' server side (the arguments that Alipay, WeChat Pay and the sandbox are started with).
// As billing stand-in it answers unpaid unless a test's own call marks the order paid.
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.UUID

/** One order the game's server part created, under its token. */
class StandInOrder(
    val orderId: String,
    val productId: String,
    val productName: String,
    val amount: Int,
    val quantity: Int,
    val paymentMethods: List<String>,
    val currency: String,
) {
    @Volatile
    var paid = false
}

private val orderBooks = mutableMapOf<StandInServer, MutableMap<String, StandInOrder>>()

/** The orders of this server, by order token. */
val StandInServer.orders: MutableMap<String, StandInOrder>
    get() = synchronized(orderBooks) { orderBooks.getOrPut(this) { mutableMapOf() } }

/**
 * The game's server part: creates an order for the player and returns its order token, which the
 * game hands to ComboSDK.purchase. [amount] is in minor units (1299 = 12.99).
 */
fun StandInServer.createOrder(
    productId: String,
    productName: String,
    amount: Int,
    quantity: Int,
    paymentMethods: List<String>,
    currency: String = "CNY",
): String {
    val token = "ot_" + UUID.randomUUID().toString().replace("-", "")
    val orderId = "order_" + UUID.randomUUID().toString().replace("-", "").take(16)
    orders[token] = StandInOrder(orderId, productId, productName, amount, quantity, paymentMethods, currency)
    return token
}

/** The payment provider's notice that the order was paid: only a test's own call makes it. */
fun StandInServer.markPaid(orderToken: String) {
    orders.getValue(orderToken).paid = true
}

/** Registers the store routes: confirm-order, request-payment, query-payment and the H5 pay page. */
fun StandInServer.installStoreServer() {
    route("POST /v1/client/confirm-order") { request ->
        val body = request.jsonBody()
        val order = orders[body.string("order_token")]
            ?: return@route error(404, "order_not_found", "No order has this token.")
        json(
            mapOf(
                "order" to mapOf(
                    "order_id" to order.orderId,
                    "product_id" to order.productId,
                    "product_name" to order.productName,
                    "amount" to order.amount,
                    "currency" to order.currency,
                    "quantity" to order.quantity,
                    "status" to if (order.paid) "paid" else "pending",
                ),
                "store" to body.string("store"),
                "purchase_options" to mapOf("payment_methods" to order.paymentMethods),
            )
        )
    }
    route("POST /v1/client/request-payment") { request ->
        val body = request.jsonBody()
        val order = orders[body.string("order_token")]
            ?: return@route error(404, "order_not_found", "No order has this token.")
        val method = body.string("payment_method")
        if (method !in order.paymentMethods) {
            return@route error(400, "payment_method_unavailable", "The order does not offer $method.")
        }
        // Alipay's real order string is RSA-signed and carries app_id, with the trade fields
        // inside biz_content; the string built here has no signature and puts the trade fields at
        // the top level.
        val args: Map<String, String> = when (method) {
            "alipay_app", "alipay_app_v2" -> mapOf("order_info" to alipayOrderInfo(order, method))
            "weixin_app" -> weixinPayArgs(order)
            "weixin_h5" -> mapOf("h5_url" to "$endpoint/pay/weixin-h5/${order.orderId}", "referer" to endpoint)
            else -> emptyMap()
        }
        json(mapOf("order_id" to order.orderId, "payment_method" to method, "payment_args" to args))
    }
    route("POST /v1/client/query-payment") { request ->
        val body = request.jsonBody()
        val order = orders[body.string("order_token")]
            ?: return@route error(404, "order_not_found", "No order has this token.")
        json(mapOf("order_id" to order.orderId, "payment_status" to if (order.paid) "paid" else "pending"))
    }
    // WeChat's H5 pay page, loaded with the Referer that request-payment gave: it opens WeChat.
    route("GET /pay/weixin-h5/*") { request ->
        val orderId = request.requestUrl!!.pathSegments.last()
        if (request.getHeader("Referer") != endpoint || orders.values.none { it.orderId == orderId }) {
            return@route error(403, "forbidden", "Unknown order or referer.")
        }
        MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
            .setBody("<html><body><a href=\"weixin://wap/pay?prepayid=$orderId\">WeChat Pay</a></body></html>")
    }
}

/** The merchant key that the WeChat Pay arguments are signed with. */
private const val WEIXIN_MERCHANT_KEY = "stand-in-merchant-key"

private fun RecordedRequest.jsonBody() = JsonParser.parseString(body.clone().readUtf8()).asJsonObject

private fun JsonObject.string(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: ""

/** Alipay's app order string: URL-encoded key=value pairs joined with '&'. */
private fun alipayOrderInfo(order: StandInOrder, method: String): String =
    mapOf(
        "method" to "alipay.trade.app.pay",
        "out_trade_no" to order.orderId,
        "subject" to order.productName,
        "total_amount" to "%d.%02d".format(order.amount / 100, order.amount % 100),
        "version" to if (method == "alipay_app_v2") "2.0" else "1.0",
    ).entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }

/** WeChat Pay's app arguments, signed as WeChat Pay signs them (MD5 over the sorted pairs). */
private fun StandInServer.weixinPayArgs(order: StandInOrder): Map<String, String> {
    // Unlike WeChat Pay, where the prepay id comes from its unified-order call, this stub derives
    // the prepay id from the order id, uses a fixed partner id, and sets the app id to "wx" plus
    // the game id.
    val args = sortedMapOf(
        "appid" to "wx$gameId",
        "partnerid" to "1900000109",
        "prepayid" to "wx" + order.orderId,
        "package" to "Sign=WXPay",
        "noncestr" to UUID.randomUUID().toString().replace("-", ""),
        "timestamp" to (System.currentTimeMillis() / 1000).toString(),
    )
    val text = args.entries.joinToString("&") { "${it.key}=${it.value}" } + "&key=$WEIXIN_MERCHANT_KEY"
    val sign = MessageDigest.getInstance("MD5").digest(text.toByteArray())
        .joinToString("") { "%02X".format(it) }
    return mapOf(
        "app_id" to args["appid"]!!, "partner_id" to args["partnerid"]!!, "prepay_id" to args["prepayid"]!!,
        "package" to args["package"]!!, "nonce_str" to args["noncestr"]!!, "timestamp" to args["timestamp"]!!,
        "sign" to sign,
    )
}
