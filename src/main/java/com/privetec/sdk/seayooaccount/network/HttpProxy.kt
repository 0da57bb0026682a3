/*
 * Sends JSON POST requests to the account API and delivers each outcome to a callback on the main
 * thread. Call init before the first post, because every request sends the game id in a header.
 * post reads the status and raw body into a ResponseResult. It parses a 200 body as T and any
 * other body as an ErrorResponseResult, and turns thrown exceptions into a network error.
 */
package com.privetec.sdk.seayooaccount.network

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.core.networking.ApiClient
import com.privetec.sdk.core.networking.responseString
import com.privetec.sdk.core.networking.service.ApiService
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.printStackTrace
import com.privetec.sdk.core.utils.toRequestBody
import com.privetec.sdk.core.utils.urlEncode
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.ErrorResponseResult
import com.privetec.sdk.seayooaccount.support.ClientError
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object HttpProxy {

    val apiService = ApiClient.createService(ApiService::class.java)

    /**
     * Stays empty until init runs and is read on every request.
     */
    private var gameId = ""

    fun init(id: String) {
        gameId = id
    }

    val gameApiSpecialHeaders: Map<String, String>
        get() {
            return mapOf("x-game-id" to gameId.urlEncode())
        }

    /**
     * Because T is reified, the anonymous TypeToken captures the caller's full generic type, so
     * Gson can build parameterized results.
     */
    internal suspend inline fun <reified T> post(
        url: String,
        params: Map<String, Any>,
        callback: IResponseResultCallBack<T>
    ) {
        try {
            // Only parameter names are logged; values may hold passwords or one-time codes
            LogUtils.d({ "HttpProxy" }) { "post : ${params.keys}" }
            val response = apiService.postJson(
                url, params.toRequestBody(),
                (this.gameApiSpecialHeaders + ComboClient.getCommonHeaders())
            )
            val code = response.code()
            val result = ResponseResult(
                code,
                if (code == 200) response.responseString() else response.errorBody()
                    ?.string()
            )
            if (result.statusCode == 200) {
                // Parsing and the callback run on the main thread in a new scope, so an exception
                // from onSuccess is not caught by the outer catch.
                MainScope().launch {
                    val parsedResult: T? = result.data?.let {
                        try {
                            Gson().fromJson<T>(it, object : TypeToken<T>() {}.type)
                        } catch (e: JsonParseException) {
                            printStackTrace { e }
                            // A body that fails to parse still reaches onSuccess, as null.
                            null
                        } catch (e: Exception) {
                            printStackTrace { e }
                            null
                        }
                    }
                    callback.onSuccess(parsedResult)
                }
            } else {
                val errorBody = result.data?.let {
                    try {
                        Gson().fromJson<ErrorResponseResult>(it, object : TypeToken<ErrorResponseResult>() {}.type)
                    } catch (e: JsonParseException) {
                        printStackTrace { e }
                        null
                    } catch (e: Exception) {
                        printStackTrace { e }
                        null
                    }
                }
                // A null or unparsable error body falls back to service_unavailable with a
                // localized message.
                if (errorBody != null) {
                    MainScope().launch {
                        callback.onError(errorBody)
                    }
                } else {
                    MainScope().launch {
                        callback.onError(
                            ErrorResponseResult(
                                "service_unavailable",
                                getStringById(R.string.combo_server_error)
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Covers failures while sending or reading the body; the code comes from
            // ClientError.NET_ERROR and the text from a NetWorkError built with the url.
            MainScope().launch {
                e.printStackTrace()
                val netWorkError = NetWorkError(url, e)
                val errorResult = ErrorResponseResult(
                    ClientError.NET_ERROR.error,
                    netWorkError.description
                )
                callback.onError(errorResult)
            }
        }
    }

}
