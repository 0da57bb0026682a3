// Stand-in for the account servers, on the loopback address only: the Privetec account server
// (the game API at privetec_account_game_api_endpoint: create-captcha and its captcha page,
// create-login-otp, login-with-otp, verify-login-token, login-with-nvs) and the Combo backend's
// sign-in, activate-player (the activation licence check, which refuses every key) and
// auth-real-name-app. Captcha answers, SMS codes, account tokens, identity tokens and tickets are
// issued here and checked against the requests; tests and the example read the SMS codes as the
// player's phone would show them.
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.security.SecureRandom
import java.util.UUID
import java.util.WeakHashMap

private val accountServers = WeakHashMap<StandInServer, AccountServer>()

/** Registers the account routes and points the SDK's account parameters at this server. */
fun StandInServer.installAccountServer() {
    val account = AccountServer(this)
    synchronized(accountServers) { accountServers[this] = account }
    parameters["privetec_account_game_api_endpoint"] = endpoint
    parameters["privetec_account_captcha_url"] = "$endpoint/captcha"
    account.install()
}

/** The account part of this server. */
val StandInServer.accounts: AccountServer
    get() = synchronized(accountServers) { accountServers.getValue(this) }

/** The SMS code last sent to [mobile], as the player's phone shows it, or null. */
fun StandInServer.lastSmsCode(mobile: String): String? = accounts.lastSmsCode(mobile)

/**
 * The account servers' state: accounts by phone number, the codes and tokens they were given.
 */
class AccountServer(private val server: StandInServer) {

    private class Account(val userId: String, val mobile: String) {
        var token = ""
        var signedIn = false
        var realName = ""
    }

    private val random = SecureRandom()
    private val accounts = linkedMapOf<String, Account>()
    private val captchaAnswers = mutableMapOf<String, String>()
    private val captchaPhones = mutableMapOf<String, String>()
    private val smsCodes = mutableMapOf<String, String>()
    private val otpActions = mutableMapOf<String, String>()
    private val usedCarrierTokens = mutableSetOf<String>()
    private val activationTickets = mutableMapOf<String, String>()
    private val needActivation = mutableSetOf<String>()

    /** The number the carrier reports for a quick-login token: this device's SIM card. */
    @Volatile
    var simNumber = "13800000001"

    internal fun install() {
        server.route("GET /captcha") { captchaPage(it) }
        server.route("POST /v1/create-captcha") { gameApi(it) { body -> createCaptcha(body) } }
        server.route("POST /v1/create-login-otp") { gameApi(it) { body -> createLoginOtp(body) } }
        server.route("POST /v1/login-with-otp") { gameApi(it) { body -> loginWithOtp(body) } }
        server.route("POST /v1/verify-login-token") { gameApi(it) { body -> verifyLoginToken(body) } }
        server.route("POST /v1/login-with-nvs") { gameApi(it) { body -> loginWithNvs(body) } }
        server.route("POST /v1/client/sign-in") { signIn(body(it)) }
        server.route("POST /v1/client/activate-player") { activatePlayer(body(it)) }
        server.route("POST /v1/client/auth-real-name-app") { authRealNameApp(body(it)) }
    }

    /** The SMS code last sent to [mobile] and not used yet, or null. */
    @Synchronized
    fun lastSmsCode(mobile: String): String? = smsCodes[mobile]

    /**
     * The result the captcha page of [captchaId] hands to the SDK once the player has solved it
     * (the page carries it; see GET /captcha).
     */
    @Synchronized
    fun captchaResult(captchaId: String): String? = captchaAnswers[captchaId]

    /** Makes the account of [mobile] need activation at its next sign-in. */
    @Synchronized
    fun requireActivation(mobile: String) {
        needActivation.add(accountOf(mobile).userId)
    }

    /** The real name recorded for [mobile]'s account, "" until auth-real-name-app succeeds. */
    @Synchronized
    fun realNameOf(mobile: String): String = accounts[mobile]?.realName ?: ""

    /** Whether [identityToken] was issued by sign-in or real-name authentication. */
    @Synchronized
    fun isIdentityToken(identityToken: String): Boolean = server.identityTokens.containsKey(identityToken)

    private fun accountOf(mobile: String): Account =
        accounts.getOrPut(mobile) { Account("user-${accounts.size + 1}", mobile) }

    private fun token(prefix: String) = "$prefix-${UUID.randomUUID()}"

    private fun body(request: RecordedRequest): JsonObject =
        runCatching { JsonParser.parseString(request.body.clone().readUtf8()).asJsonObject }
            .getOrDefault(JsonObject())

    private fun JsonObject.text(name: String): String =
        get(name)?.takeIf { it.isJsonPrimitive }?.asString ?: ""

    /** Calls of the game API carry the game id in x-game-id. */
    private fun gameApi(request: RecordedRequest, handler: (JsonObject) -> MockResponse): MockResponse {
        if (request.getHeader("x-game-id") != server.gameId) {
            return server.error(400, "invalid_game", "Unknown game.")
        }
        return synchronized(this) { handler(body(request)) }
    }

    private fun user(account: Account) = mapOf(
        "user" to mapOf(
            "user_id" to account.userId,
            "token" to account.token,
            "mobile" to account.mobile,
            "real_name" to account.realName,
            "identity_card" to "",
            "email" to "",
            "has_password" to false,
            "status" to "active"
        )
    )

    private fun createCaptcha(body: JsonObject): MockResponse {
        val mobile = body.text("account")
        if (!mobile.matches(Regex("1\\d{10}"))) {
            return server.error(400, "invalid_mobile", "The phone number is not valid.")
        }
        if (body.text("action") != "create-login-otp") {
            return server.error(400, "invalid_action", "Unknown captcha action.")
        }
        // A captcha is asked before every code, against automated SMS requests.
        val captchaId = token("captcha")
        captchaAnswers[captchaId] = token("pass")
        captchaPhones[captchaId] = mobile
        return server.json(
            mapOf(
                "captcha_id" to captchaId,
                "captcha_provider" to "stand-in",
                "captcha_config" to """{"challenge":"checkbox"}"""
            )
        )
    }

    /** The captcha page: one box to tick, then the result goes to the SDK's `combo` bridge. */
    private fun captchaPage(request: RecordedRequest): MockResponse {
        val captchaId = request.requestUrl?.queryParameter("captcha_id") ?: ""
        val answer = synchronized(this) { captchaAnswers[captchaId] }
            ?: return server.error(404, "captcha_not_found", "No such captcha.")
        val message = """{"cmd":"captcha_result","args":{"captcha_id":"$captchaId","captcha_result":"$answer"}}"""
        val page = """<!DOCTYPE html><html><body>
            |<label><input type="checkbox" onclick='combo.postMessage(JSON.stringify($message))'>I am not a robot</label>
            |</body></html>""".trimMargin()
        return MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(page)
    }

    private fun createLoginOtp(body: JsonObject): MockResponse {
        val mobile = body.text("mobile")
        val captchaId = body.text("captcha_id")
        if (captchaPhones[captchaId] != mobile || captchaAnswers[captchaId] != body.text("captcha_result")) {
            return server.error(400, "invalid_captcha", "Please complete the captcha again.")
        }
        // Each captcha lets one code be sent.
        captchaAnswers.remove(captchaId)
        captchaPhones.remove(captchaId)
        smsCodes[mobile] = (0 until 6).joinToString("") { random.nextInt(10).toString() }
        val action = if (accounts.containsKey(mobile)) "login" else "register"
        otpActions[mobile] = action
        return server.json(mapOf("action" to action))
    }

    private fun loginWithOtp(body: JsonObject): MockResponse {
        val mobile = body.text("mobile")
        val code = smsCodes[mobile]
        if (code == null || code != body.text("otp")) {
            return server.error(400, "invalid_otp", "The verification code is incorrect.")
        }
        if (otpActions[mobile] != body.text("action")) {
            return server.error(400, "invalid_action", "The login action does not match the code.")
        }
        smsCodes.remove(mobile)
        otpActions.remove(mobile)
        val account = accountOf(mobile)
        account.token = token("account")
        return server.json(user(account))
    }

    private fun verifyLoginToken(body: JsonObject): MockResponse {
        val account = accounts.values.firstOrNull { it.userId == body.text("user_id") }
        if (account == null || account.token.isEmpty() || account.token != body.text("token")) {
            return server.error(401, "invalid_token", "Please log in again.")
        }
        return server.json(user(account))
    }

    private fun loginWithNvs(body: JsonObject): MockResponse {
        if (body.text("provider") != server.parameters["privetec_account_nvs_provider"]) {
            return server.error(400, "invalid_provider", "Quick login is not enabled for this provider.")
        }
        val credential = body.getAsJsonObject("credential") ?: JsonObject()
        val carrierToken = credential.text("token")
        val carrier = credential.get("carrier")?.asInt ?: 0
        if (carrierToken.isEmpty() || carrier !in 1..3 || !usedCarrierTokens.add(carrierToken)) {
            return server.error(401, "invalid_credential", "Quick login failed, please log in by SMS.")
        }
        // No carrier is asked here, so every accepted token signs in the account of simNumber,
        // whereas a real quick login learns the number from the carrier's answer for that token.
        val account = accountOf(simNumber)
        account.token = token("account")
        return server.json(user(account))
    }

    private fun identityToken(comboId: String): Map<String, Any> {
        return mapOf(
            "identity_token" to server.issueIdentityToken(comboId),
            "expires_at" to System.currentTimeMillis() / 1000 + 7 * 24 * 3600
        )
    }

    @Synchronized
    private fun signIn(body: JsonObject): MockResponse {
        val credential = body.getAsJsonObject("credential") ?: JsonObject()
        val account = accounts.values.firstOrNull { it.userId == credential.text("user_id") }
        if (body.text("idp") != "privetec" || account == null || account.token.isEmpty() ||
            account.token != credential.text("token")
        ) {
            return server.error(401, "invalid_credential", "The account credential is not valid.")
        }
        val isNewUser = !account.signedIn
        account.signedIn = true
        val activationRequired = account.userId in needActivation
        val ticket = if (activationRequired) token("ticket") else ""
        if (activationRequired) activationTickets[ticket] = account.userId
        return server.json(
            identityToken("combo-${account.userId}") + mapOf(
                "combo_id" to "combo-${account.userId}",
                "idp" to "privetec",
                "external_id" to account.userId,
                "external_name" to account.mobile.replaceRange(3, 7, "****"),
                "real_name_required" to false,
                "real_name_ticket" to "",
                "activation_required" to activationRequired,
                "activation_ticket" to ticket,
                "is_new_user" to isNewUser,
                "upush_aliases" to emptyMap<String, String>(),
                "upush_tags" to emptyList<String>()
            )
        )
    }

    /** The licence check: a known ticket, but no key is ever valid. */
    @Synchronized
    private fun activatePlayer(body: JsonObject): MockResponse {
        if (body.text("ticket") !in activationTickets) {
            return server.error(400, "invalid_ticket", "The activation ticket is not valid.")
        }
        return server.error(403, "invalid_activation_key", "The activation key is not valid.")
    }

    @Synchronized
    private fun authRealNameApp(body: JsonObject): MockResponse {
        val comboId = server.identityTokens[body.text("identity_token")]
            ?: return server.error(401, "invalid_identity_token", "Please log in again.")
        val realName = body.text("real_name")
        if (realName.length < 2 || !body.text("identity_card").matches(Regex("\\d{17}[\\dX]"))) {
            return server.error(400, "invalid_real_name_info", "The name or ID number is not valid.")
        }
        accounts.values.first { "combo-${it.userId}" == comboId }.realName = realName
        return server.json(identityToken(comboId))
    }
}
