/*
 * Parses a real-name authentication response body into an AuthRealNameApp.Response with Gson,
 * using the type from AuthRealNameAppResponseType.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.privetec.sdk.combo.networking.model.AuthRealNameApp
import com.privetec.sdk.core.utils.jsonErrorLog
import com.privetec.sdk.core.utils.jsonParseErrorLog
import com.privetec.sdk.core.utils.printStackTrace

internal object AuthRealNameAppResultParser : (String) -> AuthRealNameApp.Response {
    override fun invoke(it: String): AuthRealNameApp.Response {
        return (try {
            // Each call creates its own Gson instance and reads the body as the type held by the
            // token.
            Gson().fromJson(
                it,
                AuthRealNameAppResponseType().type
            )
        } catch (e: JsonParseException) {
            // A malformed JSON error is logged by the parse-specific branch, and any other
            // exception by the general one below.
            printStackTrace(jsonParseErrorLog(e))
            null
        } catch (e: Exception) {
            printStackTrace(jsonErrorLog(e))
            null
        }) as AuthRealNameApp.Response
    }
}
