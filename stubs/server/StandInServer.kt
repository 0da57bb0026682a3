// Stand-in for the game's servers (the Combo backend under /v1/client/), on the loopback address
// only, for the tests and the example. Answers are computed from the requests.
package stubs.server

import com.google.gson.Gson
import okhttp3.Credentials
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The Combo backend of one game, set up with its id and publishable key.
 */
class StandInServer(val gameId: String, val publishableKey: String) : Dispatcher() {

    private val server = MockWebServer().apply { dispatcher = this@StandInServer }
    private val gson = Gson()

    /** The parameters served by GET /v1/client/parameters, a flat JSON object. */
    val parameters = linkedMapOf<String, Any>()

    /** Every request received, oldest first. */
    val requests = mutableListOf<RecordedRequest>()

    /** Identity tokens issued at sign-in, with the combo id of each. */
    val identityTokens = ConcurrentHashMap<String, String>()

    /** Handlers by "METHOD /path"; a key ending in '*' takes every path with that prefix. */
    private val routes = linkedMapOf<String, (RecordedRequest) -> MockResponse>()

    /** The base address, without a trailing slash, for StartOptions.endpoint. */
    val endpoint: String get() = server.url("/").toString().trimEnd('/')

    /** Starts on the loopback address, with every part of the servers. */
    fun start(): StandInServer {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        route("GET /v1/client/parameters") { json(parameters) }
        installStoreServer()
        installErrorTrackingServer()
        installShareServer()
        installWebServer()
        installAccountServer()
        return this
    }

    /** Adds a handler for "METHOD /path" (or "METHOD /prefix*"). */
    fun route(key: String, handler: (RecordedRequest) -> MockResponse) {
        routes[key] = handler
    }

    fun stop() = server.shutdown()

    /** Issues an identity token for [comboId], as sign-in does. */
    fun issueIdentityToken(comboId: String): String =
        ("idt_" + UUID.randomUUID().toString().replace("-", "")).also { identityTokens[it] = comboId }

    override fun dispatch(request: RecordedRequest): MockResponse {
        synchronized(requests) { requests.add(request) }
        val path = request.requestUrl?.encodedPath ?: ""
        if (path.startsWith("/v1/client/")) {
            if (request.getHeader("Authorization") != Credentials.basic(gameId, publishableKey)) {
                return error(401, "invalid_publishable_key", "The publishable key is not valid for this game.")
            }
            if (request.requestUrl?.queryParameter("game_id").let { it != null && it != gameId }) {
                return error(404, "game_not_found", "No such game.")
            }
        }
        val key = "${request.method} $path"
        val handler = routes[key]
            ?: routes.entries.firstOrNull { it.key.endsWith("*") && key.startsWith(it.key.dropLast(1)) }?.value
            ?: return error(404, "not_found", "No route for $key.")
        return handler(request)
    }

    /** The requests received at the given path. */
    fun requestsTo(path: String): List<RecordedRequest> =
        synchronized(requests) { requests.filter { it.requestUrl?.encodedPath == path } }

    /** A JSON answer. */
    fun json(body: Any, status: Int = 200): MockResponse =
        MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json")
            .setBody(gson.toJson(body))

    /** An error answer in the Combo backend's form. */
    fun error(status: Int, error: String, message: String): MockResponse =
        json(mapOf("error" to error, "message" to message), status)
}
