/*
 * Declares Retrofit calls that all take a full URL through @Url, overriding any base URL, and
 * return the raw Response<ResponseBody>, so callers check the status and parse the body
 * themselves. The get and post variants send a map as query parameters or form fields, with values
 * turned into strings. postJson sends a prepared RequestBody as JSON. uploadFile and upload build
 * multipart requests from file parts and named RequestBody fields, where each map key becomes a
 * part name. Per-call headers come in through @HeaderMap.
 */
package com.privetec.sdk.core.networking.service

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * ApiService 接口
 *
 */
interface ApiService {
    @GET
    @Streaming
    suspend fun fetchImage(@Url imageUrl: String): Response<ResponseBody>

    /**
     * GET 请求
     */
    @GET
    suspend fun get(
        @Url fullUrl: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any> = mapOf(),
        @HeaderMap headerMap: Map<String, String> = mapOf()
    ): Response<ResponseBody>

    /**
     * GET 请求
     */
    @GET
    suspend fun get(
        @Url fullUrl: String,
        @HeaderMap headerMap: Map<String, Any> = mapOf()
    ): Response<ResponseBody>


    /**
     * POST表单请求(application/x-www-form-urlencoded)
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST
    suspend fun post(
        @Url fullUrl: String,
        @FieldMap params: Map<String, @JvmSuppressWildcards Any> = mapOf(),
        @HeaderMap headerMap: Map<String, String> = mapOf()
    ): Response<ResponseBody>

    /**
     * POST JSON请求
     */
    @Headers("Content-Type: application/json")
    @POST
    suspend fun postJson(
        @Url fullUrl: String,
        @Body params: RequestBody,
        @HeaderMap headerMap: Map<String, String> = mapOf()
    ): Response<ResponseBody>


    /**
     * POST提交文件(multipart/form-data)
     */
    @Multipart
    @POST
    suspend fun uploadFile(
        @Url fullUrl: String,
        @Part parts: List<MultipartBody.Part>,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
        @HeaderMap headerMap: Map<String, String>
    ): Response<ResponseBody>

    /**
     * POST提交文件(multipart/form-data)
     */
    @Multipart
    @POST
    suspend fun upload(
        @Url fullUrl: String,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody> = mapOf(),
        @HeaderMap headerMap: Map<String, String> = mapOf()
    ): Response<ResponseBody>

}
