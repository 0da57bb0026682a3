/*
 * Subclasses Gson's TypeToken so its type names ActivatePayer.Response for the parser.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.ActivatePayer

internal class ActivatePayerResponseType : TypeToken<ActivatePayer.Response>()
