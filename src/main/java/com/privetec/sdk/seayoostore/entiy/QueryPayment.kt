/*
 * Gson bodies for a payment query: the request sends order token and method; missing response
 * fields default to empty strings.
 */
package com.privetec.sdk.seayoostore.entiy

import com.google.gson.annotations.SerializedName

class QueryPayment {

    data class Request(
        @SerializedName("order_token") val orderToken: String,
        @SerializedName("payment_method") val paymentMethod: String
    )

    data class Response(
        @SerializedName("order_id") val orderId: String = "",
        @SerializedName("payment_status") val paymentStatus: String = ""
    )
}
