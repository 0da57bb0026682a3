/*
 * Extracts the ticket string from a gift code ticket response body, returning an empty string
 * whenever no ticket can be read.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.privetec.sdk.combo.networking.model.CreateGiftCodeTicket
import com.privetec.sdk.core.utils.jsonErrorLog
import com.privetec.sdk.core.utils.jsonParseErrorLog
import com.privetec.sdk.core.utils.printStackTrace

internal object CreateGiftCodeTicketResultParser : (String) -> String {
    override fun invoke(it: String): String {
        // A parse error is logged and yields null, which gives an empty ticket like a missing one.
        val response = (try {
            // A fresh Gson reads the body as the type held by CreateGiftCodeTicketResponseType.
            Gson().fromJson(
                it,
                CreateGiftCodeTicketResponseType().type
            )
        } catch (e: JsonParseException) {
            // JsonParseException is caught ahead of the general Exception, so malformed JSON gets
            // its own log message.
            printStackTrace(jsonParseErrorLog(e))
            null
        } catch (e: Exception) {
            printStackTrace(jsonErrorLog(e))
            // Unlike the other parsers, this cast allows null, and the safe call below then falls
            // back to the empty string.
            null
        }) as CreateGiftCodeTicket.Response?
        return response?.ticket ?: ""
    }
}
