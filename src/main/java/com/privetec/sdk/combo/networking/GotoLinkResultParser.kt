/*
 * Parses a goto link response body with Gson and turns it into the public GotoLink model through
 * ComboClient.convertToGotoLink.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.privetec.sdk.combo.model.gamer.GotoLink
import com.privetec.sdk.combo.networking.model.GetGotoLink
import com.privetec.sdk.core.utils.jsonErrorLog
import com.privetec.sdk.core.utils.jsonParseErrorLog
import com.privetec.sdk.core.utils.printStackTrace

internal object GotoLinkResultParser : (String) -> GotoLink {
    override fun invoke(it: String): GotoLink {
        val gson = Gson()
        val response = (try {
            // Gson reads the body as GetGotoLink.Response, the type from GotoLinkResponseType.
            gson.fromJson(
                it,
                GotoLinkResponseType().type
            )
        } catch (e: JsonParseException) {
            // JsonParseException has its own branch before the general Exception, so it gets the
            // parse-specific log; both branches yield null.
            printStackTrace(jsonParseErrorLog(e))
            null
        } catch (e: Exception) {
            printStackTrace(jsonErrorLog(e))
            null
        }) as GetGotoLink.Response
        // The mapping into GotoLink is done by ComboClient.
        return ComboClient.convertToGotoLink(response)
    }

}
