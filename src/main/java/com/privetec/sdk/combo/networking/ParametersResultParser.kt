/*
 * Parses a parameters response body with Gson and returns its parameters map to the caller as it
 * is.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.privetec.sdk.combo.networking.model.GetParameters
import com.privetec.sdk.core.utils.jsonErrorLog
import com.privetec.sdk.core.utils.jsonParseErrorLog
import com.privetec.sdk.core.utils.printStackTrace

internal object ParametersResultParser : (String) -> Map<String, Any> {
    override fun invoke(it: String): Map<String, Any> {
        val response = (try {
            // A new Gson reads the body as the type from ParametersResponseType.
            Gson().fromJson(
                it,
                ParametersResponseType().type
            )
        } catch (e: JsonParseException) {
            // Malformed JSON is logged here and other exceptions by the general branch; both yield
            // null.
            printStackTrace(jsonParseErrorLog(e))
            null
        } catch (e: Exception) {
            printStackTrace(jsonErrorLog(e))
            null
        }) as GetParameters.Response
        // Only the parameters map is returned; the values stay as the untyped Any objects that
        // Gson produced.
        return response.parameters
    }

}
