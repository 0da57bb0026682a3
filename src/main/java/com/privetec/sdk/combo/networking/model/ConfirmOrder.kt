/*
 * Defines the JSON bodies for confirming an order with a store. A Request carries an order token,
 * a store name and an optional store-specific context. A Response carries the confirmed Order plus
 * store-specific purchase options. StoreContext and PurchaseOptions are empty base classes; each
 * store's fields live in a subclass, and the JSON keys come from the SerializedName annotations
 * rather than the Kotlin property names. A PurchaseOptions payload does not name its own type, so
 * PurchaseOptionsTypeAdapter must be built with the store name before decoding, and it picks the
 * concrete class from that string. Encoding chooses by the runtime class of the value instead, so
 * the store string plays no part in write.
 */
package com.privetec.sdk.combo.networking.model

import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Only a container: every type below is a plain nested class, not inner, so callers write
 * ConfirmOrder.Request or ConfirmOrder.Order without creating a ConfirmOrder.
 */
class ConfirmOrder {

    /**
     * Outgoing body. orderToken and store are required, while context defaults to null and is a
     * var, so it can be attached after construction with whichever StoreContext subclass matches
     * the store.
     */
    data class Request(
        @SerializedName("order_token") val orderToken: String,
        @SerializedName("store") val store: String,
        @SerializedName("context") var context: StoreContext? = null,
    )

    /**
     * Carries no fields of its own; the data sent depends on the subclass instance assigned to
     * Request.context, and no adapter in this file reads a StoreContext back from JSON.
     */
    open class StoreContext

    data class DouyinStoreContext(
        @SerializedName("sdk_open_id") var sdkOpenId: String? = "",
        @SerializedName("risk_control_info") var riskControlInfo: String = "",
    ) : StoreContext()

    data class YingYongBaoStoreContext(
        @SerializedName("open_id") val openId: String = "",
        @SerializedName("open_key") val openKey: String = "",
        @SerializedName("session_id") val sessionId: String = "",
        @SerializedName("session_type") val sessionType: String = "",
        @SerializedName("pf") val pf: String = "",
        @SerializedName("pf_key") val pfKey: String = "",
    ) : StoreContext()

    data class UCStoreContext(
        @SerializedName("account_id") var accountId: String? = "",
    ) : StoreContext()

    data class MeizuStoreContext(
        @SerializedName("uid") var uid: String? = "",
    ) : StoreContext()

    data class NubiaStoreContext(
        @SerializedName("uid") var uid: String? = "",
        @SerializedName("game_id") var gameId: String? = "",
    ) : StoreContext()

    /**
     * Incoming body. purchaseOptions is declared as the fieldless base class, so its concrete type
     * comes only from PurchaseOptionsTypeAdapter; without that adapter Gson can only build a bare
     * PurchaseOptions and drops every store field.
     */
    data class Response(
        @SerializedName("order") val order: Order = Order(),
        @SerializedName("store") var store: String? = "",
        @SerializedName("purchase_options") var purchaseOptions: PurchaseOptions,
    )

    /**
     * Marker base for the per-store payloads. Adding a store means adding a subclass and a branch
     * in both write and read; otherwise write emits null for it and read falls back to
     * PrivetecPurchaseOptions.
     */
    open class PurchaseOptions

    data class UCPurchaseOptions(
        @SerializedName("account_id") val accountId: String = "",
        @SerializedName("amount") val amount: String = "",
        @SerializedName("sign_type") val signType: String = "",
        @SerializedName("sign") val sign: String = "",
        @SerializedName("callback_info") val callbackInfo: String? = null,
        @SerializedName("cp_order_id") val cpOrderId: String? = null,
        @SerializedName("notify_url") val notifyUrl: String? = ""
    ) : PurchaseOptions()

    /**
     * Also the result of read for any store string not listed there. The Kotlin name is singular
     * but the JSON key is payment_methods, and a JSON null under that key replaces the empty-list
     * default with null.
     */
    data class PrivetecPurchaseOptions(
        @SerializedName("payment_methods") var paymentMethod: List<String>? = ArrayList()
    ) : PurchaseOptions()

    data class YingYongBaoPurchaseOptions(
        @SerializedName("zone_id") var zoneId: String? = "",
        @SerializedName("token") var token: String? = "",
        @SerializedName("url_params") var urlParams: String? = "",
    ) : PurchaseOptions()

    /**
     * orderAmount is the only numeric field here, so Gson fails with a JsonSyntaxException if
     * order_amount holds a non-numeric string. The signature property maps to the key
     * vivo_signature.
     */
    data class VivoPurchaseOptions(
        @SerializedName("app_id") val appId: String = "",
        @SerializedName("cp_order_number") val cpOrderNumber: String = "",
        @SerializedName("order_amount") val orderAmount: Int = 0,
        @SerializedName("product_name") val productName: String = "",
        @SerializedName("product_desc") val productDesc: String = "",
        @SerializedName("vivo_signature") val signature: String = "",
        @SerializedName("notify_url") val notifyUrl: String = "",
        @SerializedName("expire_time") val expireTime: String = "",
        @SerializedName("level") val level: String = "",
        @SerializedName("vip") val vip: String = "",
        @SerializedName("balance") val balance: String = "",
        @SerializedName("party") val party: String = "",
        @SerializedName("role_id") val roleId: String = "",
        @SerializedName("role_name") val roleName: String = "",
        @SerializedName("server_name") val serverName: String = "",
        @SerializedName("ext_info") val extInfo: String = ""
    ) : PurchaseOptions()

    data class LeiDianPurchaseOptions(
        @SerializedName("order_id") val orderId: String = "",
        @SerializedName("amount") val amount: String = "",
        @SerializedName("product_desc") val productDesc: String = "",
        @SerializedName("product_name") val productName: String = "",
    ) : PurchaseOptions()

    /**
     * Uses the same single key as HuaWeiPurchaseOptions, so the JSON alone cannot tell the two
     * apart; read chooses between them only by the store string "honor" or "huawei".
     */
    data class HonorPurchaseOptions(
        @SerializedName("developer_payload") val developerPayload: String? = ""
    ) : PurchaseOptions()

    data class XiaomiPurchaseOptions(
        @SerializedName("cp_user_info") var cpUserInfo: String? = ""
    ) : PurchaseOptions()

    data class MaowoPurchaseOptions(
        @SerializedName("ext") val ext: String = ""
    ) : PurchaseOptions()

    data class HuaWeiPurchaseOptions(
        @SerializedName("developer_payload") var developerPayload: String? = ""
    ) : PurchaseOptions()

    /**
     * Every field is nullable, so a JSON null overrides the default; for example total_fee set to
     * null gives totalFee null rather than 0.
     */
    data class BiliBiliPurchaseOptions(
        @SerializedName("total_fee") val totalFee: Int? = 0,
        @SerializedName("game_money") val gameMoney: String? = "",
        @SerializedName("out_trade_no") val outTradeNo: String? = "",
        @SerializedName("extension_info") val extensionInfo: String? = "",
        @SerializedName("notify_url") val notifyUrl: String? = "",
        @SerializedName("order_sign") val orderSign: String? = "",
    ) : PurchaseOptions()

    data class OppoPurchaseOptions(
        @SerializedName("callback_url") var callbackUrl: String? = ""
    ) : PurchaseOptions()

    data class LenovoPurchaseOptions(
        @SerializedName("cpprivateinfo") val cpprivateinfo: String = ""
    ) : PurchaseOptions()

    /**
     * createTime is a Long and buyAmount and payType are Ints, while the price fields stay strings
     * and reach the caller as the JSON text gives them.
     */
    data class MeizuPurchaseOptions(
        @SerializedName("app_id") val appId: String = "",
        @SerializedName("cp_order_id") val cpOrderId: String = "",
        @SerializedName("uid") val uid: String = "",
        @SerializedName("product_id") val productId: String = "",
        @SerializedName("product_body") val productBody: String? = "",
        @SerializedName("product_subject") val productSubject: String = "",
        @SerializedName("product_unit") val productUnit: String? = "",
        @SerializedName("buy_amount") val buyAmount: Int = 0,
        @SerializedName("product_per_price") val productPerPrice: String = "",
        @SerializedName("total_price") val totalPrice: String = "",
        @SerializedName("create_time") val createTime: Long = 0L,
        @SerializedName("pay_type") val payType: Int = 0,
        @SerializedName("user_info") val userInfo: String = "",
        @SerializedName("sign") val sign: String = "",
        @SerializedName("sign_type") val signType: String = "",
    ) : PurchaseOptions()

    data class NubiaPurchaseOptions(
        @SerializedName("app_id") val appId: String = "",
        @SerializedName("uid") val uid: String = "",
        @SerializedName("cp_order_id") val cpOrderId: String = "",
        @SerializedName("amount") val amount: String = "",
        @SerializedName("product_name") val productName: String = "",
        @SerializedName("product_des") val productDes: String = "",
        @SerializedName("number") val number: Int = 0,
        @SerializedName("data_timestamp") val dataTimestamp: String = "",
        @SerializedName("game_id") val gameId: String = "",
        @SerializedName("product_id") val productId: String? = "",
        @SerializedName("product_unit") val productUnit: String? = "",
        @SerializedName("product_price") val productPrice: String? = "",
        @SerializedName("cp_order_sign") val cpOrderSign: String = "",
    ) : PurchaseOptions()

    data class DouyinPurchaseOptions(
        @SerializedName("cp_order_id") val cpOrderId: String = "",
        @SerializedName("amount_in_cent") val amountInCent: Int = 0,
        @SerializedName("product_id") val productId: String = "",
        @SerializedName("product_name") val productName: String = "",
        @SerializedName("sdk_param") val sdkParam: String = ""
    ) : PurchaseOptions()

    /**
     * Shares access_token and cp_private with MeituoPurchaseOptions and differs only in open_id
     * versus extension. Because Gson ignores unknown keys, a Meituo payload read under "coolpad"
     * still succeeds, with openId left empty.
     */
    data class CoolpadPurchaseOptions(
        @SerializedName("open_id") val openId: String = "",
        @SerializedName("access_token") val accessToken: String = "",
        @SerializedName("cp_private") val cpPrivate: String = ""
    ) : PurchaseOptions()

    data class JuefengPurchaseOptions(
        @SerializedName("remark") val remark: String = ""
    ) : PurchaseOptions()

    data class MeituoPurchaseOptions(
        @SerializedName("extension") val extension: String = "",
        @SerializedName("access_token") val accessToken: String = "",
        @SerializedName("cp_private") val cpPrivate: String = ""
    ) : PurchaseOptions()

    /**
     * Every parameter has a default, so Kotlin emits a no-arg constructor and keys missing from
     * the JSON keep these values; for example, an absent quantity reads as 0.
     */
    data class Order(
        @SerializedName("amount") var amount: Int = 0,
        @SerializedName("currency") var currency: String? = "",
        @SerializedName("order_id") var orderId: String? = "",
        @SerializedName("product_id") var productId: String? = "",
        @SerializedName("product_name") var productName: String? = "",
        @SerializedName("quantity") var quantity: Int = 0,
        @SerializedName("status") var status: String? = ""
    )

    /**
     * Converts between JSON and a concrete PurchaseOptions subclass. The store passed in fixes the
     * decoding class for the adapter's whole life, so a caller handling several stores needs one
     * adapter per store name.
     */
    class PurchaseOptionsTypeAdapter(private val store: String) : TypeAdapter<PurchaseOptions?>() {
        // A separate plain Gson with no custom adapters. The branches below always pass an
        // explicit subclass, so this instance never re-enters PurchaseOptionsTypeAdapter.
        val gson = Gson()

        // Chooses the class by the value's runtime type and ignores store, so a value can be
        // written under one store and read back as a different class. For example, a
        // PrivetecPurchaseOptions written by an adapter built with "xiaomi" reads back through
        // that adapter as XiaomiPurchaseOptions, with cpUserInfo at its default.
        override fun write(out: JsonWriter, value: PurchaseOptions?) {
            // No subclass extends another, so branch order does not matter. Each branch names the
            // class explicitly so Gson serializes that subclass's fields rather than those of the
            // base type, which has none.
            val jsonObject = when (value) {
                is XiaomiPurchaseOptions -> {
                    gson.toJsonTree(value, XiaomiPurchaseOptions::class.java)
                }
                is PrivetecPurchaseOptions -> {
                    gson.toJsonTree(value, PrivetecPurchaseOptions::class.java)
                }
                is VivoPurchaseOptions -> {
                    gson.toJsonTree(value, VivoPurchaseOptions::class.java)
                }
                is HuaWeiPurchaseOptions -> {
                    gson.toJsonTree(value, HuaWeiPurchaseOptions::class.java)
                }
                is OppoPurchaseOptions -> {
                    gson.toJsonTree(value, OppoPurchaseOptions::class.java)
                }
                is BiliBiliPurchaseOptions -> {
                    gson.toJsonTree(value, BiliBiliPurchaseOptions::class.java)
                }
                is HonorPurchaseOptions -> {
                    gson.toJsonTree(value, HonorPurchaseOptions::class.java)
                }
                is YingYongBaoPurchaseOptions -> {
                    gson.toJsonTree(value, YingYongBaoPurchaseOptions::class.java)
                }
                is DouyinPurchaseOptions -> {
                    gson.toJsonTree(value, DouyinPurchaseOptions::class.java)
                }
                is UCPurchaseOptions -> {
                    gson.toJsonTree(value, UCPurchaseOptions::class.java)
                }
                is LeiDianPurchaseOptions -> {
                    gson.toJsonTree(value, LeiDianPurchaseOptions::class.java)
                }
                is MaowoPurchaseOptions -> {
                    gson.toJsonTree(value, MaowoPurchaseOptions::class.java)
                }
                is LenovoPurchaseOptions -> {
                    gson.toJsonTree(value, LenovoPurchaseOptions::class.java)
                }
                is MeizuPurchaseOptions -> {
                    gson.toJsonTree(value, MeizuPurchaseOptions::class.java)
                }
                is NubiaPurchaseOptions -> {
                    gson.toJsonTree(value, NubiaPurchaseOptions::class.java)
                }
                is CoolpadPurchaseOptions -> {
                    gson.toJsonTree(value, CoolpadPurchaseOptions::class.java)
                }
                is JuefengPurchaseOptions -> {
                    gson.toJsonTree(value, JuefengPurchaseOptions::class.java)
                }
                is MeituoPurchaseOptions -> {
                    gson.toJsonTree(value, MeituoPurchaseOptions::class.java)
                }
                else -> {
                    // Reached for null, for a bare PurchaseOptions and for any subclass not listed
                    // above; the output is then a JSON null rather than an empty object.
                    JsonNull.INSTANCE
                }
            }
            // Writes the finished tree into the caller's stream, so each value is built as a
            // JsonElement first and then emitted whole.
            gson.toJson(jsonObject, out)

        }

        // Reads the whole value into a tree before choosing a class. A JSON null or any non-object
        // value makes asJsonObject throw IllegalStateException, so this never returns null even
        // though the adapter's type is nullable.
        override fun read(input: JsonReader): PurchaseOptions {
            val parser = JsonParser()
            val jsonObject = parser.parse(input).asJsonObject
            // Matches store exactly and case-sensitively against seventeen names; "Xiaomi" or
            // "privetec", for instance, reach the else branch.
            return when (store) {
                "douyin" -> {
                    gson.fromJson(jsonObject, DouyinPurchaseOptions::class.java)
                }
                "juefeng" -> {
                    gson.fromJson(jsonObject, JuefengPurchaseOptions::class.java)
                }
                "huawei" -> {
                    gson.fromJson(jsonObject, HuaWeiPurchaseOptions::class.java)
                }
                "lenovo" -> {
                    gson.fromJson(jsonObject, LenovoPurchaseOptions::class.java)
                }
                "meituo" -> {
                    gson.fromJson(jsonObject, MeituoPurchaseOptions::class.java)
                }
                "xiaomi" -> {
                    gson.fromJson(jsonObject, XiaomiPurchaseOptions::class.java)
                }
                "yingyongbao" -> {
                    gson.fromJson(jsonObject, YingYongBaoPurchaseOptions::class.java)
                }
                "uc" -> {
                    gson.fromJson(jsonObject, UCPurchaseOptions::class.java)
                }
                "oppo" -> {
                    gson.fromJson(jsonObject, OppoPurchaseOptions::class.java)
                }
                "vivo" -> {
                    gson.fromJson(jsonObject, VivoPurchaseOptions::class.java)
                }
                "leidian" -> {
                    gson.fromJson(jsonObject, LeiDianPurchaseOptions::class.java)
                }
                "honor" -> {
                    gson.fromJson(jsonObject, HonorPurchaseOptions::class.java)
                }
                "maowo" -> {
                    gson.fromJson(jsonObject, MaowoPurchaseOptions::class.java)
                }
                "meizu" -> {
                    gson.fromJson(jsonObject, MeizuPurchaseOptions::class.java)
                }
                "nubia" -> {
                    gson.fromJson(jsonObject, NubiaPurchaseOptions::class.java)
                }
                "bilibili" -> {
                    gson.fromJson(jsonObject, BiliBiliPurchaseOptions::class.java)
                }
                "coolpad" -> {
                    gson.fromJson(jsonObject, CoolpadPurchaseOptions::class.java)
                }
                else -> {
                    // Any store not listed above decodes as PrivetecPurchaseOptions. Gson ignores
                    // keys the chosen class lacks, so a mismatched store gives an object with
                    // default fields rather than an error.
                    gson.fromJson(jsonObject, PrivetecPurchaseOptions::class.java)
                }
            }
        }
    }
}
