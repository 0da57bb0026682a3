/*
 * Subclasses Gson's TypeToken so that its type names GetShortLinkConfig.Response for the gamer
 * link config parser.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.GetShortLinkConfig

internal class GamerLinkConfigResponseType : TypeToken<GetShortLinkConfig.Response>()
