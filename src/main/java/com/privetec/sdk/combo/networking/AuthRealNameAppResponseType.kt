/*
 * Subclasses Gson's TypeToken so that its type names AuthRealNameApp.Response for the matching
 * parser.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.AuthRealNameApp

internal class AuthRealNameAppResponseType : TypeToken<AuthRealNameApp.Response>()
