/*
 * Subclasses Gson's TypeToken so that its type names GetParameters.Response for the parameters
 * parser.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.GetParameters

internal class ParametersResponseType : TypeToken<GetParameters.Response>()
