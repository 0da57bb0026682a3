/*
 * Sends payment-request and payment-query calls as JSON POSTs to a versioned endpoint and reports
 * each outcome through a success or fail callback. init must run before either call, because both
 * read the base URL and API service it sets, and reading them earlier throws outside
 * performRequest's try block. Each public call builds a request body and a parser lambda and hands
 * them to performRequest. performRequest posts the body, parses the reply and sends non-200 or
 * unparsable replies to handleServerError. handleServerError turns the trace id and error body
 * into a ServerError.
 */
package com.privetec.sdk.seayoostore.networking

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.model.error.cause.ServerError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.core.networking.ApiClient
import com.privetec.sdk.core.networking.ErrorResponse
import com.privetec.sdk.core.networking.responseString
import com.privetec.sdk.core.networking.service.ApiService
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.printStackTrace
import com.privetec.sdk.core.utils.toRequestBody
import com.privetec.sdk.seayoostore.entiy.QueryPayment
import com.privetec.sdk.seayoostore.entiy.RequestPayment
import kotlinx.coroutines.CancellationException
import okhttp3.ResponseBody
import retrofit2.Response

internal object StoreClient {
    private const val TAG = "StoreClient#"
    /**
     * Matched without regard to case in getResponseTraceId, so "X-Trace-Id" is found too.
     */
    private const val HEADER_TRACE_ID = "x-trace-id"
    /**
     * Appended directly to the endpoint, so an endpoint "E" gives the base URL "E/v1".
     */
    private const val SERVER_VERSION = "/v1"

    private lateinit var baseUrl: String
    private lateinit var apiService: ApiService
    /**
     * A second call replaces both the base URL and the service for all later requests.
     */
    fun init(endpoint: String) {
        baseUrl = "$endpoint$SERVER_VERSION"
        apiService = ApiClient.createService(ApiService::class.java)
    }

    suspend fun requestPayment(
        requestInfo: RequestPayment.Request,
        success: (RequestPayment.Response) -> Unit,
        fail: (InternalError) -> Unit
    ) {
        val url = "$baseUrl/client/request-payment"
        // The body sent is rebuilt from orderToken and paymentMethod alone.
        val requestBody = RequestPayment.Request(
            orderToken = requestInfo.orderToken,
            paymentMethod = requestInfo.paymentMethod
        )
        // The parser is given the payment method so that PaymentArgs is decoded by the adapter
        // built for that method.
        performRequest(url, requestBody, { json ->
            convertResponse(requestInfo.paymentMethod, json)
        }, success, fail)
    }

    suspend fun queryPayment(
        requestInfo: QueryPayment.Request,
        success: (QueryPayment.Response) -> Unit,
        fail: (InternalError) -> Unit
    ) {
        val url = "$baseUrl/client/query-payment"
        val requestBody = QueryPayment.Request(
            orderToken = requestInfo.orderToken,
            paymentMethod = requestInfo.paymentMethod
        )
        performRequest(url, requestBody, { json ->
            json?.let {
                try {
                    // The TypeToken supplies the full target type to Gson, and any parse failure
                    // becomes null.
                    Gson().fromJson<QueryPayment.Response>(
                        it,
                        object : TypeToken<QueryPayment.Response>() {}.type
                    )
                } catch (e: JsonParseException) {
                    printStackTrace { e }
                    null
                } catch (e: Exception) {
                    printStackTrace { e }
                    null
                }
            }
        }, success, fail)
    }

    /**
     * T is the request object serialised into the body. processResponse turns the body text into
     * R, and a null R counts as a failed call.
     */
    private suspend fun <T : Any, R> performRequest(
        url: String,
        requestInfo: T,
        processResponse: (String?) -> R?,
        success: (R) -> Unit,
        fail: (InternalError) -> Unit
    ) {
        try {
            // Any throwable here but a cancellation, including one thrown by the success
            // callback, is reported through fail as a network error.
            val response = apiService.postJson(url, requestInfo.toRequestBody(), ComboClient.getDefaultHeaders())
            // Only exactly 200 counts as success, so a 201 or 204 reply is also routed to
            // handleServerError.
            if (response.code() != 200) {
                handleServerError(url, response, fail)
                return
            }

            val jsonData = response.responseString()
            LogUtils.d({ TAG }) { "Response JSON Data: $jsonData" }
            val result = processResponse(jsonData)
            if (result != null) {
                success(result)
            } else {
                // An unparsable body is reported like a server error
                handleServerError(url, response, fail)
            }
        } catch (e: Throwable) {
            // A cancelled coroutine stops here instead of reporting a failure.
            if (e is CancellationException) throw e
            printStackTrace { e }
            fail(Errors.create(NetWorkError(url, e)))
        }
    }

    private fun handleServerError(
        url: String,
        response: Response<ResponseBody>,
        fail: (InternalError) -> Unit
    ) {
        val traceId = getResponseTraceId(response)
        // Retrofit gives an error body only for unsuccessful responses. When a 200 reply could not
        // be parsed, errorJson is null, and error and message end up empty.
        val errorJson = response.errorBody()?.string()
        LogUtils.e({ TAG }) { "Error response: $errorJson" }
        val errorResponse = errorJson?.let {
            try {
                Gson().fromJson(it, ErrorResponse::class.java)
            } catch (e: JsonParseException) {
                printStackTrace { e }
                null
            } catch (e: Exception) {
                printStackTrace { e }
                null
            }
        }
        fail(convertServerError(url, response.code(), traceId, errorResponse))
    }

    /**
     * Scans the header names instead of looking one up, so the case-insensitive match picks the
     * first matching header. An empty string means no trace id was sent.
     */
    private fun getResponseTraceId(response: Response<ResponseBody>): String {
        val headerNames = response.headers().names()
        for (headerName in headerNames) {
            if (headerName.equals(HEADER_TRACE_ID, true)) {
                return response.headers()[headerName] ?: ""
            }
        }
        return ""
    }

    internal fun convertResponse(
        paymentMethod: String,
        jsonData: String?
    ): RequestPayment.Response? {
        // A new Gson is built on each call because the PaymentArgs adapter depends on the payment
        // method.
        val gson =
            GsonBuilder().registerTypeAdapter(
                RequestPayment.PaymentArgs::class.java,
                RequestPayment.PaymentArgsTypeAdapter(paymentMethod)
            )
                .create()
        // An empty or unparsable body gives null, which performRequest reports as a server error.
        return try {
            gson.fromJson(jsonData, RequestPayment.Response::class.java)
        } catch (e: JsonParseException) {
            printStackTrace { e }
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
    }

    private fun convertServerError(
        url: String,
        httpStatusCode: Int,
        traceId: String,
        errorResponse: ErrorResponse? = null
    ): InternalError {
        // Missing fields become empty strings, so ServerError never receives null for error or
        // message, even when no error body was parsed.
        val error = errorResponse?.error ?: ""
        val message = errorResponse?.message ?: ""
        return Errors.create(ServerError(url, httpStatusCode, error, message, traceId))
    }
}
