/*
 * Subclasses Gson's TypeToken so that its type names GetGotoLink.Response for
 * GotoLinkResultParser.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.GetGotoLink

internal class GotoLinkResponseType : TypeToken<GetGotoLink.Response>()
