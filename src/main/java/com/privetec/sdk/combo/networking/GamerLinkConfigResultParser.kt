/*
 * Parses a short-link configuration response with Gson and passes it to
 * ComboClient.convertToShortLinkConfig, which builds the ShortLinkConfig this parser returns.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.privetec.sdk.combo.model.gamer.ShortLinkConfig
import com.privetec.sdk.combo.networking.model.GetShortLinkConfig
import com.privetec.sdk.core.utils.jsonErrorLog
import com.privetec.sdk.core.utils.jsonParseErrorLog
import com.privetec.sdk.core.utils.printStackTrace

internal object GamerLinkConfigResultParser : (String) -> ShortLinkConfig {
    override fun invoke(it: String): ShortLinkConfig {
        val gson = Gson()
        val response = (try {
            // The token names GetShortLinkConfig.Response, so that is the shape Gson reads from
            // the body.
            gson.fromJson(
                it,
                GamerLinkConfigResponseType().type
            )
        } catch (e: JsonParseException) {
            // A malformed JSON error is logged by this branch and any other exception by the next;
            // both yield null.
            printStackTrace(jsonParseErrorLog(e))
            null
        } catch (e: Exception) {
            printStackTrace(jsonErrorLog(e))
            null
        }) as GetShortLinkConfig.Response
        // The conversion into the public ShortLinkConfig model is left to ComboClient.
        return ComboClient.convertToShortLinkConfig(response)
    }

}
