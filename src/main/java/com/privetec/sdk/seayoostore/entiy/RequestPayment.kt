/*
 * Models a request for payment of an order and the response that returns provider-specific payment
 * arguments. The JSON shape of those arguments depends on the payment method string.
 * PaymentArgsTypeAdapter takes that method name when it is built and uses it to pick the concrete
 * class when reading. When writing, it picks the class from the runtime type of the value instead.
 * The caller has to supply the method to the adapter, because read sees only the arguments object.
 */
package com.privetec.sdk.seayoostore.entiy

import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class RequestPayment {
    /**
     * Open base type so the response can hold any provider's arguments; it declares no fields
     * itself.
     */
    open class PaymentArgs
    /**
     * Has no fields, so it writes as {} and reads from any JSON object.
     */
    class PrivetecSandboxPaymentArgs: PaymentArgs()

    data class AlipayAppPaymentArgs(
        @SerializedName("order_info")
        val orderInfo: String = ""
    ): PaymentArgs()

    data class AlipayAppV2PaymentArgs(
        @SerializedName("order_info")
        val orderInfo: String = ""
    ): PaymentArgs()

    data class AlipayQrCodePaymentArgs(
        @SerializedName("qr_code")
        val qrCode: String = ""
    ): PaymentArgs()

    data class WeixinAppPaymentArgs(
        @SerializedName("app_id")
        val appId: String = "",
        @SerializedName("partner_id")
        val partnerId: String = "",
        @SerializedName("prepay_id")
        val prepayId: String = "",
        @SerializedName("package")
        val wxPackage: String = "",
        @SerializedName("nonce_str")
        val nonceStr: String = "",
        @SerializedName("timestamp")
        val timestamp: String = "",
        @SerializedName("sign")
        val sign: String = ""
    ): PaymentArgs()

    data class WeixinNativePaymentArgs(
        @SerializedName("code_url")
        val codeUrl: String = ""
    ): PaymentArgs()

    data class WeixinH5PaymentArgs(
        @SerializedName("h5_url")
        val h5Url: String = "",
        @SerializedName("referer")
        val referer: String = ""
    ): PaymentArgs()

    /**
     * The method name is fixed for each instance, so one adapter decodes only one payment method.
     */
    class PaymentArgsTypeAdapter(private val paymentMethod: String): TypeAdapter<PaymentArgs>() {
        /**
         * This is a plain Gson with no adapters registered, so its nested toJsonTree and fromJson
         * calls on concrete classes use reflection rather than calling back into this adapter.
         */
        val gson = Gson()

        override fun write(out: JsonWriter?, value: PaymentArgs?) {
            // The branch follows the value's runtime class, not paymentMethod; a null value or a
            // bare PaymentArgs instance is written as JSON null.
            gson.toJson(when(value) {
                is AlipayAppPaymentArgs ->
                    gson.toJsonTree(value, AlipayAppPaymentArgs::class.java)
                is AlipayAppV2PaymentArgs ->
                    gson.toJsonTree(value, AlipayAppV2PaymentArgs::class.java)
                is AlipayQrCodePaymentArgs ->
                    gson.toJsonTree(value, AlipayQrCodePaymentArgs::class.java)
                is PrivetecSandboxPaymentArgs ->
                    gson.toJsonTree(value, PrivetecSandboxPaymentArgs::class.java)
                is WeixinAppPaymentArgs ->
                    gson.toJsonTree(value, WeixinAppPaymentArgs::class.java)
                is WeixinNativePaymentArgs ->
                    gson.toJsonTree(value, WeixinNativePaymentArgs::class.java)
                is WeixinH5PaymentArgs ->
                    gson.toJsonTree(value, WeixinH5PaymentArgs::class.java)
                else -> JsonNull.INSTANCE
            }, out)
        }

        override fun read(`in`: JsonReader?): PaymentArgs {
            // asJsonObject throws IllegalStateException when the payload is not an object, for
            // example null or an array.
            val jsonObject = JsonParser.parseReader(`in`).asJsonObject

            // Matching is exact and case-sensitive; for example, an adapter built with "weixin_h5"
            // that reads {"h5_url":"x"} yields a WeixinH5PaymentArgs with h5Url "x".
            return when(paymentMethod) {
                "alipay_app" ->
                    gson.fromJson(jsonObject, AlipayAppPaymentArgs::class.java)
                "alipay_app_v2" ->
                    gson.fromJson(jsonObject, AlipayAppV2PaymentArgs::class.java)
                "alipay_qr_code" ->
                    gson.fromJson(jsonObject, AlipayQrCodePaymentArgs::class.java)
                "privetec_sandbox" ->
                    gson.fromJson(jsonObject, PrivetecSandboxPaymentArgs::class.java)
                "weixin_app" ->
                    gson.fromJson(jsonObject, WeixinAppPaymentArgs::class.java)
                "weixin_native" ->
                    gson.fromJson(jsonObject, WeixinNativePaymentArgs::class.java)
                "weixin_h5" ->
                    gson.fromJson(jsonObject, WeixinH5PaymentArgs::class.java)
                // Unknown payment methods are parsed as Alipay app args
                else -> gson.fromJson(jsonObject, AlipayAppPaymentArgs::class.java)
            }

        }

    }

    data class Request(
        @SerializedName("order_token")
        val orderToken: String,
        @SerializedName("payment_method")
        val paymentMethod: String
    )

    /**
     * paymentArgs is typed as the base class, so its concrete class comes from whichever branch
     * the adapter takes.
     */
    data class Response(
        @SerializedName("order_id")
        val orderId: String = "",
        @SerializedName("payment_method")
        val paymentMethod: String = "",
        @SerializedName("payment_args")
        var paymentArgs: PaymentArgs
    )
}
