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

    /** The base address, without a trailing slash, for StartOptions.endpoint. */
    val endpoint: String get() = server.url("/").toString().trimEnd('/')

    /** Starts on the loopback address. */
    fun start(): StandInServer {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return this
    }

    fun stop() = server.shutdown()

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
        return when ("${request.method} $path") {
            "GET /v1/client/parameters" -> json(parameters)
            else -> error(404, "not_found", "No route for ${request.method} $path.")
        }
    }

    /** The requests received at the given path. */
    fun requestsTo(path: String): List<RecordedRequest> =
        synchronized(requests) { requests.filter { it.requestUrl?.encodedPath == path } }

    private fun json(body: Any, status: Int = 200) =
        MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json")
            .setBody(gson.toJson(body))

    private fun error(status: Int, error: String, message: String) =
        json(mapOf("error" to error, "message" to message), status)
}
