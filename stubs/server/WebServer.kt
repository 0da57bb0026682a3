// Stand-in for the game's web-side servers, on the loopback address only: the Combo backend's
// download, gift-code and announcement calls (/v1/client/...), the gamer link API (/v1/link/...,
// /v1/goto/...) and the gift-code and announcement pages the SDK's WebViews load. Answers are
// computed from the requests and from what the game's operators set up (links, codes, notices).
package stubs.server

import com.google.gson.Gson
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** A short link as the operators create it on the gamer link API. */
data class ShortLink(
    val gameId: String,
    /** The page the link leads to. */
    val webUrl: String,
    /** "webview" or "browser". */
    val openWith: String = "webview",
    /** "event", "wjx" or "weixin". */
    val linkType: String = "event",
    val showNavigationBar: Boolean = true,
    /** "landscape", "portrait" or "" (the game's). */
    val orientation: String = "",
    val requiredGameData: List<String> = emptyList(),
    val idTokenNotRequired: Boolean = false,
    val transparentBackground: Boolean = false,
)

/** An announcement, shown to players at [minLevel] or above from [publishedAt] (unix seconds). */
data class Announcement(val title: String, val publishedAt: Long, val minLevel: Int = 0)

/** The role a gift-code ticket was issued for. */
data class GiftCodeTicket(val comboId: String, val serverId: Int, val roleId: String, val roleName: String?)

/** What the web side of one stand-in server keeps. */
class WebData {
    /** Short links by name. */
    val shortLinks = ConcurrentHashMap<String, ShortLink>()
    /** Gift codes the operators have issued. */
    val giftCodes: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** Redemptions made, as "code server_id role_id". */
    val redemptions: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** Gift-code page tickets by ticket. */
    val tickets = ConcurrentHashMap<String, GiftCodeTicket>()
    /** Published announcements. */
    val announcements = CopyOnWriteArrayList<Announcement>()
}

private val webData = Collections.synchronizedMap(WeakHashMap<StandInServer, WebData>())

/** The web side's data of this server. */
val StandInServer.web: WebData get() = webData.getOrPut(this) { WebData() }

private val gson = Gson()

private fun RecordedRequest.jsonBody(): Map<String, Any?> =
    @Suppress("UNCHECKED_CAST")
    (runCatching { gson.fromJson(body.clone().readUtf8(), Map::class.java) as Map<String, Any?>? }.getOrNull()
        ?: emptyMap())

private fun RecordedRequest.query(name: String): String? = requestUrl?.queryParameter(name)

private fun html(status: Int, body: String): MockResponse =
    MockResponse().setResponseCode(status).setHeader("Content-Type", "text/html; charset=utf-8")
        .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>$body" +
            "<button onclick=\"combo.postMessage(JSON.stringify({cmd:'close'}))\">×</button></body></html>")

/** Registers the web side's routes and points the SDK's web parameters at this server. */
fun StandInServer.installWebServer() {
    parameters["game_gamer_api_endpoint"] = endpoint
    parameters["game_gift_code_url"] = "$endpoint/pages/gift-code"
    parameters["game_announcements_url"] = "$endpoint/pages/announcements"

    route("GET /v1/client/download") { request ->
        val distro = request.query("distro")
        if (distro.isNullOrEmpty()) return@route error(400, "invalid_request", "distro is required.")
        val variant = request.query("variant")?.let { "-$it" } ?: ""
        json(mapOf("download_url" to "$endpoint/downloads/$gameId-$distro$variant.apk"))
    }

    route("GET /v1/link/*") { request ->
        val name = request.requestUrl!!.pathSegments.last()
        val link = web.shortLinks[name] ?: return@route error(404, "link_not_found", "Short link \"$name\" not found.")
        json(mapOf(
            "game_id" to link.gameId, "link_type" to link.linkType, "open_with" to link.openWith,
            "show_navigation_bar" to link.showNavigationBar, "orientation" to link.orientation,
            "required_game_data" to link.requiredGameData, "id_token_not_required" to link.idTokenNotRequired,
            "transparent_background" to link.transparentBackground,
        ))
    }

    route("GET /v1/goto/*") { request ->
        val url = request.requestUrl!!
        val name = url.pathSegments.last()
        val link = web.shortLinks[name] ?: return@route error(404, "link_not_found", "Short link \"$name\" not found.")
        if (!link.idTokenNotRequired && identityTokens[url.queryParameter("id_token")] == null) {
            return@route error(401, "invalid_identity_token", "The identity token is not valid.")
        }
        val missing = link.requiredGameData.filter { url.queryParameter("game.$it").isNullOrBlank() }
        if (missing.isNotEmpty()) return@route error(400, "missing_game_data", "Missing: ${missing.joinToString()}")
        // The page gets the game data and the language the player asked with.
        val target = link.webUrl.toHttpUrl().newBuilder()
        url.queryParameterNames.filter { it.startsWith("game.") || it == "lang" }
            .forEach { target.addQueryParameter(it.removePrefix("game."), url.queryParameter(it)) }
        MockResponse().setResponseCode(302).setHeader("Location", target.build().toString())
    }

    /** The combo id of the request's identity token, or null. */
    fun Map<String, Any?>.comboId(): String? = identityTokens[this["identity_token"] as? String]

    route("POST /v1/client/create-gift-code-ticket") { request ->
        val body = request.jsonBody()
        val comboId = body.comboId()
            ?: return@route error(401, "invalid_identity_token", "The identity token is not valid.")
        val serverId = (body["server_id"] as? Number)?.toInt()
        val roleId = body["role_id"] as? String
        if (serverId == null || roleId.isNullOrEmpty()) {
            return@route error(400, "invalid_request", "A role is required.")
        }
        val ticket = UUID.randomUUID().toString()
        web.tickets[ticket] = GiftCodeTicket(comboId, serverId, roleId, body["role_name"] as? String)
        json(mapOf("ticket" to ticket))
    }

    /** Redeems [code] for a role, or gives the refusal. */
    fun redeem(code: String?, serverId: Int?, roleId: String?): MockResponse {
        if (serverId == null || roleId.isNullOrEmpty()) return error(400, "invalid_request", "A role is required.")
        if (code == null || code !in web.giftCodes) {
            return error(400, "invalid_gift_code", "The gift code is not valid.")
        }
        if (!web.redemptions.add("$code $serverId $roleId")) {
            return error(409, "gift_code_already_redeemed", "The gift code has already been redeemed.")
        }
        return json(emptyMap<String, Any>())
    }

    route("POST /v1/client/redeem-gift-code") { request ->
        val body = request.jsonBody()
        if (body.comboId() == null) {
            return@route error(401, "invalid_identity_token", "The identity token is not valid.")
        }
        redeem(body["gift_code"] as? String, (body["server_id"] as? Number)?.toInt(), body["role_id"] as? String)
    }

    route("GET /v1/client/check-announcements") { request ->
        val level = request.query("level")?.toIntOrNull() ?: 0
        val lastTime = request.query("last_time")?.toLongOrNull()
        val lastLevel = request.query("last_level")?.toIntOrNull()
        // New: visible at this level, and published since the last look or visible only since
        // the level then.
        val available = web.announcements.any {
            it.minLevel <= level &&
                (lastTime == null || it.publishedAt > lastTime || (lastLevel != null && it.minLevel > lastLevel))
        }
        json(mapOf("new_announcements_available" to available))
    }

    // The gift-code page: the role's code form, which redeems through the page's own call.
    route("GET /pages/gift-code") { request ->
        val ticket = web.tickets[request.query("ticket")] ?: return@route html(403, "<p>Invalid ticket.</p>")
        html(200, "<p>${ticket.roleName ?: ticket.roleId}</p><input id=\"code\"><button onclick=\"fetch(" +
            "'redeem?ticket=${request.query("ticket")}&gift_code='+encodeURIComponent(code.value)," +
            "{method:'POST'})\">OK</button>")
    }
    route("POST /pages/redeem") { request ->
        val ticket = web.tickets[request.query("ticket")]
            ?: return@route error(403, "invalid_ticket", "Invalid ticket.")
        redeem(request.query("gift_code"), ticket.serverId, ticket.roleId)
    }

    route("GET /pages/announcements") { request ->
        if (request.query("game_id") != gameId) return@route html(404, "<p>No such game.</p>")
        val level = request.query("level")?.toIntOrNull() ?: 0
        html(200, web.announcements.filter { it.minLevel <= level }.sortedByDescending { it.publishedAt }
            .joinToString("") { "<h2>${it.title}</h2>" })
    }
}
