/*
 * Wraps the SDK's HTTP calls to its backend, one suspend function per endpoint, each of which
 * builds a URL and request, sends it through the shared ApiService, and maps the JSON reply into
 * SDK model objects. Every request passes through processResponse, which turns the reply into an
 * InternalResult: a parsed value, or a ServerError built from the error body and trace id. Each
 * public call then unwraps that result and rethrows any exception as an InternalError carrying a
 * NetWorkError. init() must run first, because the lateinit endpoint, credentials, distro and
 * apiService are read by every request and by the header builders.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.SDK_VERSION
import com.privetec.sdk.combo.model.InternalResult
import com.privetec.sdk.combo.model.account.Credential
import com.privetec.sdk.combo.model.account.PrivetecCredential
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.anns.CheckAnnouncementsResult
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InvalidArgumentsError
import com.privetec.sdk.combo.model.error.cause.NetWorkError
import com.privetec.sdk.combo.model.error.cause.ServerError
import com.privetec.sdk.combo.model.gamer.GotoLink
import com.privetec.sdk.combo.model.gamer.LinkType
import com.privetec.sdk.combo.model.gamer.OpenWith
import com.privetec.sdk.combo.model.gamer.ShortLinkConfig
import com.privetec.sdk.combo.model.payment.Order
import com.privetec.sdk.combo.model.payment.PurchaseOptions
import com.privetec.sdk.combo.model.payment.PrivetecPurchaseOptions
import com.privetec.sdk.combo.model.payment.StoreConfirmOrderResult
import com.privetec.sdk.combo.model.payment.StoreContext
import com.privetec.sdk.combo.networking.model.ActivatePayer
import com.privetec.sdk.combo.networking.model.AuthRealNameApp
import com.privetec.sdk.combo.networking.model.ConfirmOrder
import com.privetec.sdk.combo.networking.model.CreateGiftCodeTicket
import com.privetec.sdk.combo.networking.model.GetGotoLink
import com.privetec.sdk.combo.networking.model.GetShortLinkConfig
import com.privetec.sdk.combo.networking.model.RedeemGiftCode
import com.privetec.sdk.combo.networking.model.SignIn
import com.privetec.sdk.combo.utils.LoadingDialogUtil
import com.privetec.sdk.combo.utils.Variant
import com.privetec.sdk.combo.utils.getVersionedModuleNames
import com.privetec.sdk.core.networking.ApiClient
import com.privetec.sdk.core.networking.service.ApiService
import com.privetec.sdk.core.utils.AppUtils
import com.privetec.sdk.core.utils.ApplicationContextProvider
import com.privetec.sdk.core.utils.DeviceUtils
import com.privetec.sdk.core.utils.LanguageLocalization
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.printStackTrace
import com.privetec.sdk.core.utils.resumeIfActive
import com.privetec.sdk.core.utils.toRequestBody
import com.privetec.sdk.core.utils.urlEncode
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Credentials
import okhttp3.ResponseBody
import retrofit2.Response

/** SDK 服务端接口的网络请求客户端。*/
internal object ComboClient {

    /**
     * Prefix passed to every LogUtils.d call here, so this client's log lines can be filtered
     * together.
     */
    private const val tag = "HttpClient#"
    private const val serverVersion: String = "/v1"
    private const val defaultEndPoint = "https://api.gamesdk.example"
    /**
     * These lateinit fields are set only by init(); reading any of them earlier, for example by
     * calling a request function first, throws UninitializedPropertyAccessException.
     */
    private lateinit var gameId: String
    private lateinit var publishableKey: String
    private lateinit var distro: String
    private lateinit var endpoint: String
    /**
     * Backs isInitialized, so that flag turns true only after init() reaches its last line.
     */
    private lateinit var apiService: ApiService

    /** False until init() has run. */
    val isInitialized: Boolean get() = ::apiService.isInitialized

    /**
     * Calling init() again replaces all five fields and creates a new ApiService, so later
     * requests use the newest values.
     */
    fun init(endpoint: String?, gameId: String, publishableKey: String, distro: String) {
        // A null or empty endpoint falls back to defaultEndPoint, and the endpoint prefixes every
        // URL built from serverVersion.
        ComboClient.endpoint = if (endpoint.isNullOrEmpty()) defaultEndPoint else endpoint
        ComboClient.gameId = gameId
        ComboClient.publishableKey = publishableKey
        ComboClient.distro = distro
        this.apiService = ApiClient.createService(ApiService::class.java)
    }

    /**
     * Basic auth is built from gameId as the user name and publishableKey as the password, so both
     * must be set by init() before any header map is built.
     */
    private fun getComboSpecialHeaders(): Map<String, String> {
        return mapOf(
            "Authorization" to Credentials.basic(gameId, publishableKey)
        )
    }

    fun getDefaultHeaders(): Map<String, String> {
        // On a duplicate key, Kotlin's map plus keeps the right-hand value, so a common header
        // would override the auth header; at present the key sets do not overlap.
        return getComboSpecialHeaders() + getCommonHeaders()
    }

    fun getCommonHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()

        // 获取语言代码并设置到 Accept-Language
        val languageCode = LanguageLocalization.languageCode
        headers["Accept-Language"] = languageCode
        // Seconds, not milliseconds: 1700000000123 ms divided by 1000 gives 1700000000, sent as a
        // string.
        headers["x-timestamp-unix"] = (System.currentTimeMillis() / 1000).toString()

        headers["x-game-distro"] = distro
        headers["x-game-platform"] = "android"
        // The value joins the fixed client name, SDK_VERSION and the versioned module list into
        // one header, separated by a slash and a space.
        headers["x-sdk-version"] = "combo-sdk-android-app/$SDK_VERSION ${getVersionedModuleNames()}"
        // The !! makes building headers throw a NullPointerException if no application context is
        // available, and every request builds headers.
        headers["x-bundle-version"] = AppUtils.getVersionCode(context = ApplicationContextProvider.autoContext!!)
        headers["x-bundle-id"] = ApplicationContextProvider.autoContext!!.packageName
        headers["x-device-id"] = DeviceUtils.getDeviceId()
        headers["x-device-name"] = AppUtils.deviceName.urlEncode()
        headers["x-device-model"] = AppUtils.deviceModel.urlEncode()
        headers["x-os-type"] = "Android"
        headers["x-os-version"] = AppUtils.osVersion

        // 添加可选的字段
        Variant.getVariant()?.let { variant ->
            headers["x-game-variant"] = variant
        }

        Variant.getSubvariant()?.let { subvariant ->
            headers["x-game-subvariant"] = subvariant
        }

        // 记录请求头添加
        LogUtils.d({ tag }, { "common headers added, language: $languageCode" })

        return headers
    }

    /**
     * Shared by every endpoint: on success it hands the body text to onSuccess and wraps the
     * returned value; on failure it returns Fail and never throws, because every exception inside
     * is caught and turned into a ServerError.
     */
    private suspend fun <T> processResponse(
        url: String,
        response: Response<ResponseBody>,
        onSuccess: (String) -> T
    ): InternalResult<T> {
        val statusCode = response.code()
        // Read before the try so both the error path and the catch path can attach the trace id;
        // it is an empty string when the header is absent.
        val traceId = getInsensitiveHeader(response, "x-trace-id")

        try {
            // Anything other than exactly HTTP 200 takes this branch, so a 201 or 204 reply is
            // reported as a server error built from its error body.
            if (!isResponseSuccess(response)) {
                val errorBody = response.errorBody()?.string()
                LogUtils.d({ tag }, { "error response: $errorBody" })
                return InternalResult.Fail(
                    convertErrorResponse(url, errorBody, statusCode, traceId)
                )
            }
            val responseString = response.responseString()
            LogUtils.d({ tag }, { "response: $responseString" })
            // A null body makes the !! throw; that exception, like any exception thrown by
            // onSuccess during parsing, is caught below and reported as a ServerError with the
            // status code.
            return InternalResult.Success(onSuccess(responseString!!))
        } catch (e: Exception) {
            printStackTrace { e }
            // The original exception is kept as the cause, and no error or message fields are
            // parsed on this path.
            return InternalResult.Fail(
                Errors.create(
                    ServerError(url, statusCode, cause = e, traceId = traceId),
                )
            )
        }
    }

    /**
     * Both fields default to empty strings, which gives the class a no-argument constructor, so
     * Gson leaves a field empty when the JSON omits it.
     */
    data class ErrorResponse(
        @SerializedName("error") var error: String = "",
        @SerializedName("message") var message: String = ""
    )

    private fun convertErrorResponse(
        url: String,
        errorString: String?,
        statusCode: Int,
        traceId: String
    ): InternalError {
        /**
         * A null body, malformed JSON or an empty body (for which Gson returns null) all leave
         * errorResponse null, so both fields below become empty strings instead of throwing.
         */
        val errorResponse: ErrorResponse? = errorString?.let {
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
        /**
         * Example: status 400 with body {"error":"bad_request","message":"x"} yields a ServerError
         * with error "bad_request", errorMsg "x", status 400 and the response's trace id.
         */
        return Errors.create(
            ServerError(
                url = url,
                statusCode = statusCode,
                error = errorResponse?.error ?: "",
                errorMsg = errorResponse?.message ?: "",
                traceId = traceId
            )
        )
    }

    suspend fun getParameters(
        gameId: String,
        distro: String
    ): Map<String, Any> {
        // The gameId and distro arguments go into the query string; they are separate from the
        // fields of the same names that init() stores for the auth header.
        val url = "$endpoint$serverVersion/client/parameters"
        val params = mutableMapOf<String, Any>()
        params["game_id"] = gameId
        params["distro"] = distro

        // Every exception leaving this try, including the error unwrapped from a Fail result, is
        // rethrown as an InternalError carrying a NetWorkError for this URL, so callers see a
        // single error type.
        try {
            val response = apiService.get(url, params, getDefaultHeaders())
            val result = processResponse(url, response) { json ->
                Gson().fromJson<Map<String, Any>>(json, object : TypeToken<Map<String, Any>>() {}.type)
            }
            if (result.isSuccess) {
                return result.get()
            }
            throw result.error()
        } catch (e: Exception) {
            throw InternalError(NetWorkError(url, e))
        }
    }

    suspend fun getDownloadUrl(
        gameId: String,
        distro: String,
        variant: String?
    ): String {
        val url = "$endpoint$serverVersion/client/download"
        val params = mutableMapOf<String, Any>()
        params["game_id"] = gameId
        params["distro"] = distro
        // A null or empty variant leaves the variant query parameter out entirely.
        if (!variant.isNullOrEmpty()) {
            params["variant"] = variant
        }

        try {
            val response = apiService.get(url, params, getDefaultHeaders())
            // Reads only the download_url field; if it is missing, get returns null and asString
            // throws, which processResponse reports as a failure.
            val result = processResponse(url, response) { json ->
                Gson().fromJson(json, JsonObject::class.java).get("download_url").asString
            }
            if (result.isSuccess) {
                return result.get()
            }
            throw result.error()
        } catch (e: Exception) {
            throw InternalError(NetWorkError(url, e))
        }
    }

    suspend fun signIn(credential: Credential): User {
        // This check sits before the try, so a credential of another type throws
        // InvalidArgumentsError directly and is not wrapped as a network error.
        if (credential !is PrivetecCredential) {
            throw Errors.create(InvalidArgumentsError("credential"))
        }
        val request = SignIn.Request(
            idp = PrivetecCredential.IDP,
            credential = toServerCredential(credential)
        )

        val url = "$endpoint$serverVersion/client/sign-in"
        val requestBody = request.toRequestBody()

        try {
            // The loading dialog is shown before the request and dismissed in finally, so it
            // closes on success, on server error and on an exception alike.
            LoadingDialogUtil.show(500)

            val response = apiService.postJson(url, requestBody, getDefaultHeaders())
            val result = processResponse(url, response) { json ->
                convertUser(Gson().fromJson(json, SignIn.Response::class.java))
            }
            if (result.isSuccess) {
                return result.get()
            }
            throw result.error()

        } catch (innerException: Exception) {
            // 捕获在try块中抛出的异常,并抛出InternalError
            throw InternalError(NetWorkError(url, innerException))
        } finally {
            LoadingDialogUtil.dismiss()
        }
    }

    suspend fun confirmOrder(
        orderToken: String,
        storeContext: StoreContext
    ): StoreConfirmOrderResult {
        // The context field comes from convertStoreContext, while the store name is copied from
        // storeContext directly.
        val request = ConfirmOrder.Request(
            orderToken = orderToken,
            store = storeContext.store,
            context = convertStoreContext(storeContext)
        )

        val url = "$endpoint$serverVersion/client/confirm-order"
        val requestBody = request.toRequestBody()

        try {
            LoadingDialogUtil.show(300)

            val response = apiService.postJson(url, requestBody, getDefaultHeaders())
            // Parsing goes through convertResponse with the store name, so the purchase options
            // are read by the adapter for that store; the order token is passed on so it ends up
            // in the returned purchase options.
            val result = processResponse(url, response) { json ->
                val confirmOrderResponse = convertResponse(storeContext.store, json)
                StoreConfirmOrderResult(
                    convertOrder(confirmOrderResponse),
                    convertPurchase(confirmOrderResponse, orderToken)
                )
            }
            if (result.isSuccess) {
                return result.get()
            }
            throw result.error()

        } catch (innerException: Exception) {
            // 捕获在try块中抛出的异常,并抛出InternalError
            throw InternalError(NetWorkError(url, innerException))
        } finally {
            LoadingDialogUtil.dismiss()
        }
    }

    suspend fun activatePayer(activationKey: String, ticket: String): ActivatePayer.Response {
        val request = ActivatePayer.Request(
            ticket = ticket,
            activationKey = activationKey
        )

        // Shares the POST pattern of the other write calls: JSON body, default headers, loading
        // dialog, and the reply parsed straight into the response type.
        val url = "$endpoint$serverVersion/client/activate-player"
        val requestBody = request.toRequestBody()

        try {
            LoadingDialogUtil.show(300)

            val response = apiService.postJson(url, requestBody, getDefaultHeaders())
            val result = processResponse(url, response) { json ->
                Gson().fromJson(json, ActivatePayer.Response::class.java)
            }
            if (result.isSuccess) {
                return result.get()
            }
            throw result.error()

        } catch (innerException: Exception) {
            // 捕获在try块中抛出的异常,并抛出InternalError
            throw InternalError(NetWorkError(url, innerException))
        } finally {
            LoadingDialogUtil.dismiss()
        }
    }

    /**
     * 实名认证应用请求
     * 
     * @param identityToken 身份令牌
     * @param realName 实名信息
     * @param identityCard 证件信息
     * @param encrypted 是否加密，默认为false
     * @return 认证应用响应结果
     */
    suspend fun authRealNameApp(identityToken: String, realName: String, identityCard: String, encrypted: Boolean = false): AuthRealNameApp.Response {
        // The encrypted flag is sent with the request body as given; realName and identityCard are
        // not transformed here.
        val request = AuthRealNameApp.Request(
            identityToken = identityToken,
            realName = realName,
            identityCard = identityCard,
            encrypted = encrypted
        )

        val url = "$endpoint$serverVersion/client/auth-real-name-app"
        val requestBody = request.toRequestBody()

        try {
            LoadingDialogUtil.show(300)

            val response = apiService.postJson(url, requestBody, getDefaultHeaders())
            val result = processResponse(url, response) { json ->
                Gson().fromJson(json, AuthRealNameApp.Response::class.java)
            }
            if (result.isSuccess) {
                return result.get()
            }
            throw result.error()

        } catch (innerException: Exception) {
            // 捕获在try块中抛出的异常,并抛出InternalError
            throw InternalError(NetWorkError(url, innerException))
        } finally {
            LoadingDialogUtil.dismiss()
        }
    }

    suspend fun getGamerLinkConfig(
        endpoint: String,
        apiVersion: String,
        shortLink: String
    ): ShortLinkConfig {
        // endpoint、apiVersion 与 shortLink 拼接为完整的 URL
        val url = "$endpoint/$apiVersion/link/$shortLink"

        try {
            // 传入完整的 URL，不带查询参数
            val response = apiService.get(url, headerMap = getDefaultHeaders())
            val result = processResponse(url, response) { json ->
                convertToShortLinkConfig(Gson().fromJson(json, GetShortLinkConfig.Response::class.java))
            }
            if (result.isSuccess) {
                return result.get()
            }
            throw result.error()
        } catch (e: Exception) {
            throw InternalError(NetWorkError(url, e))
        }
    }

    /**
     * The URL is used exactly as given, with no endpoint or version prefix, and the same string is
     * recorded in any error.
     */
    suspend fun gotoLink(gotoLinkUrl: String): GotoLink {
        try {
            // 传入完整的 URL，不带查询参数
            val response = apiService.get(gotoLinkUrl, headerMap = getDefaultHeaders())
            val result = processResponse(gotoLinkUrl, response) { json ->
                convertToGotoLink(Gson().fromJson(json, GetGotoLink.Response::class.java))
            }
            if (result.isSuccess) {
                return result.get()
            }
            throw result.error()
        } catch (e: Exception) {
            throw InternalError(NetWorkError(gotoLinkUrl, e))
        }

    }

    /**
     * The returned value is only the ticket field of the reply; a reply without it fails while
     * parsing.
     */
    suspend fun createGiftCodeTicket(
        identityToken: String,
        serverId: Int,
        roleId: String,
        roleName: String? = null
    ): String {
        val request = CreateGiftCodeTicket.Request(
            identityToken = identityToken,
            serverId = serverId,
            roleId = roleId,
            roleName = roleName
        )

        val url = "$endpoint$serverVersion/client/create-gift-code-ticket"
        val requestBody = request.toRequestBody()

        try {
            LoadingDialogUtil.show(300)

            val response = apiService.postJson(url, requestBody, getDefaultHeaders())
            val result = processResponse(url, response) { json ->
                Gson().fromJson(json, JsonObject::class.java).get("ticket").asString
            }
            if (result.isSuccess) {
                return result.get()
            }
            throw result.error()

        } catch (innerException: Exception) {
            // 捕获在try块中抛出的异常,并抛出InternalError
            throw InternalError(NetWorkError(url, innerException))
        } finally {
            LoadingDialogUtil.dismiss()
        }
    }

    suspend fun redeemGiftCode(
        identityToken: String,
        giftCode: String,
        serverId: Int,
        roleId: String,
        roleName: String? = null
    ): RedeemGiftCode.Response {
        // A null roleName is passed through to the request; how it is serialized depends on the
        // request's toRequestBody.
        val request = RedeemGiftCode.Request(
            identityToken = identityToken,
            giftCode = giftCode,
            serverId = serverId,
            roleId = roleId,
            roleName = roleName
        )

        val url = "$endpoint$serverVersion/client/redeem-gift-code"
        val requestBody = request.toRequestBody()

        try {
            LoadingDialogUtil.show(300)

            val response = apiService.postJson(url, requestBody, getDefaultHeaders())
            val result = processResponse(url, response) { json ->
                Gson().fromJson(json, RedeemGiftCode.Response::class.java)
            }
            if (result.isSuccess) {
                return result.get()
            }
            throw result.error()
        } catch (innerException: Exception) {
            // 捕获在try块中抛出的异常,并抛出InternalError
            throw InternalError(NetWorkError(url, innerException))
        } finally {
            LoadingDialogUtil.dismiss()
        }
    }

    suspend fun checkAnnouncements(
        lastTime: Int? = null,
        lastLevel: Int? = null,
        comboId: String? = null,
        level: Int? = null
    ): CheckAnnouncementsResult {
        // A GET request: the filters travel as query parameters and no loading dialog is shown,
        // unlike the POST calls.
        val url = "$endpoint$serverVersion/client/check-announcements"
        val params = mutableMapOf<String, Any>()
        
        // 只有当参数不为null时才添加到参数中
        lastTime?.let { params["last_time"] = it }
        // Example: lastTime 5 with every other argument null sends only last_time=5.
        lastLevel?.let { params["last_level"] = it }
        comboId?.let { params["combo_id"] = it }
        level?.let { params["level"] = it }

        try {
            val response = apiService.get(url, params, getDefaultHeaders())
            val result = processResponse(url, response) { json ->
                Gson().fromJson(json, CheckAnnouncementsResult::class.java)
            }
            if (result.isSuccess) {
                return result.get()
            }
            throw result.error()
        } catch (e: Exception) {
            throw InternalError(NetWorkError(url, e))
        }
    }

    /**
     * Reads the whole success body into one string; it returns null when the response has no body,
     * and the coroutine is resumed only if it is still active.
     */
    suspend fun Response<ResponseBody>.responseString(): String? =
        suspendCancellableCoroutine { continuation ->
            continuation.resumeIfActive(body()?.string())
        }

    // 转换响应数据
    internal fun convertResponse(store: String, jsonData: String): ConfirmOrder.Response {
        // 创建自定义的Gson实例
        val gson = GsonBuilder()
            .registerTypeAdapter(ConfirmOrder.PurchaseOptions::class.java, ConfirmOrder.PurchaseOptionsTypeAdapter(store))
            .create()

        // The Gson instance is built on every call because the registered adapter depends on the
        // store argument.
        return gson.fromJson(jsonData, ConfirmOrder.Response::class.java)
    }

    // 转换方法
    internal fun convertOrder(response: ConfirmOrder.Response): Order {
        // Null text fields become empty strings so the resulting Order holds no nulls there, while
        // amount and quantity are copied unchanged.
        return Order(
            amount = response.order.amount,
            currency = response.order.currency ?: "",
            orderId = response.order.orderId ?: "",
            productId = response.order.productId ?: "",
            productName = response.order.productName ?: "",
            quantity = response.order.quantity,
            status = response.order.status ?: "",
            store = response.store ?: ""
        )
    }

    // 根据响应中 purchaseOptions 的类型转换购买选项
    internal fun convertPurchase(
        response: ConfirmOrder.Response,
        orderToken: String = ""
    ): PurchaseOptions {

        // Which subtype appears here depends on the store-specific adapter used in
        // convertResponse.
        val purchaseOptions = response.purchaseOptions

        // Only the matched subtype gets its payment methods (an empty list if null) and the order
        // token; any other value, null included, yields a default PurchaseOptions.
        return when (purchaseOptions) {
            is ConfirmOrder.PrivetecPurchaseOptions -> {
                PrivetecPurchaseOptions(
                    paymentMethod = purchaseOptions.paymentMethod ?: mutableListOf(),
                    orderToken = orderToken
                )
            }
            else -> {
                // 如果未知类型，返回默认实现
                PurchaseOptions()
            }
        }
    }

    /**
     * The link type and open-with strings are mapped through their enum helpers; every other field
     * is copied as it is.
     */
    internal fun convertToShortLinkConfig(response: GetShortLinkConfig.Response): ShortLinkConfig {
        return ShortLinkConfig(
            gameId = response.gameId,
            linkType = LinkType.fromString(response.linkType),
            openWith = OpenWith.fromString(response.openWith),
            isShowNavigationBar = response.isShowNavigationBar,
            orientation = response.orientation,
            requiredGameData = response.requiredGameData,
            idTokenNotRequired = response.idTokenNotRequired,
            transparentBackground = response.transparentBackground
            )
    }

    internal fun convertToGotoLink(response: GetGotoLink.Response): GotoLink{
        return GotoLink(webUrl = response.webUrl)
    }

    /**
     * Copies only the user id and token into the sign-in request's credential shape.
     */
    private fun toServerCredential(credential: PrivetecCredential): SignIn.PrivetecCredential {
        return SignIn.PrivetecCredential(
            userId = credential.userId,
            token = credential.token
        )
    }

    /**
     * As in convertOrder, nullable strings default to empty, while flags, the TTL, and the alias
     * and tag lists are copied unchanged.
     */
    internal fun convertUser(response: SignIn.Response): User {
        return User(
            comboId = response.comboId ?: "",
            idp = response.idp ?: "",
            externalId = response.externalId ?: "",
            externalName = response.externalName ?: "",
            identityToken = response.identityToken ?: "",
            expiresAt = response.expiresAt ?: "",
            realNameRequired = response.realNameRequired,
            realNameTicket = response.realNameTicket ?: "",
            activationRequired = response.activationRequired,
            activationTicket = response.activationTicket ?: "",
            fangchenmiTtl = response.fangchenmiTtl,
            isNewUser = response.isNewUser,
            upushAliases = response.upushAliases,
            upushTags = response.upushTags,
        )
    }


    private fun isResponseSuccess(response: Response<ResponseBody>): Boolean {

        LogUtils.d({ tag }, { "response code: ${response.code()}" })
        // Requires both a 2xx status and exactly 200, so the result is the same as checking for
        // code 200 alone.
        return response.isSuccessful && response.code() == 200
    }

    /**
     * Example: a reply carrying "X-Trace-Id: abc" is stored under "x-trace-id", so a lookup for
     * "x-trace-id" returns "abc"; a missing header returns an empty string.
     */
    private fun getInsensitiveHeader(response: Response<ResponseBody>, headerName: String): String {
        // 获取所有响应头的名称
        val headerNames = response.headers().names()

        // 创建一个不区分大小写的headers映射
        val headersMap = headerNames.associate { 
            // Each name is lowercased as a key, and its value is looked up again through
            // response.headers().
            it.lowercase() to response.headers()[it]
        }
        
        // 返回指定的不区分大小写的请求头值
        return headersMap[headerName.lowercase()] ?: ""
    }

    // 目前未实现 StoreContext 到 ConfirmOrder.StoreContext 的转换，始终返回 null
    private fun convertStoreContext(storeContext: StoreContext): ConfirmOrder.StoreContext? {
        return null
    }
}
