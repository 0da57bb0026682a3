// Stand-in for the Sentry server that the SDK's error tracking reports to: it takes the envelopes
// that sentry-android POSTs to /api/<project>/envelope/ and answers with the event id they carry.
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.RecordedRequest
import okio.GzipSource
import okio.buffer

/** A Sentry DSN that points at this server (project 1). */
val StandInServer.sentryDsn: String
    get() = endpoint.replace("://", "://public@") + "/1"

/** Accepts Sentry envelopes. */
fun StandInServer.installErrorTrackingServer() {
    // Unlike Sentry, which refuses an unknown project key, this stub takes any POST under /api/
    // without checking a key and only echoes the envelope header's event_id.
    route("POST /api/*") { request ->
        val header = envelope(request).firstOrNull()
        json(mapOf("id" to header?.get("event_id")?.asString))
    }
}

/** The payloads of the "event" items of every envelope received, oldest first. */
fun StandInServer.sentryEvents(): List<JsonObject> =
    synchronized(requests) { requests.toList() }
        .filter { it.requestUrl?.encodedPath?.matches(Regex("/api/[^/]+/envelope/")) == true }
        .flatMap { request ->
            // After the envelope header, each item is a header line and a payload line.
            envelope(request).drop(1).chunked(2)
                .filter { it.size == 2 && it[0].get("type")?.asString == "event" }
                .map { it[1] }
        }

/** The JSON lines of an envelope, gzip-decoded when the client compressed it. */
private fun envelope(request: RecordedRequest): List<JsonObject> {
    val body = request.body.clone()
    val text = if (request.getHeader("Content-Encoding") == "gzip") {
        GzipSource(body).buffer().readUtf8()
    } else {
        body.readUtf8()
    }
    return text.lines().filter { it.isNotBlank() }.map { JsonParser.parseString(it).asJsonObject }
}
