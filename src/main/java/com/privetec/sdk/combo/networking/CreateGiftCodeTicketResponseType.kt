/*
 * Subclasses Gson's TypeToken so that its type names CreateGiftCodeTicket.Response for the gift
 * code ticket parser.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.CreateGiftCodeTicket

internal class CreateGiftCodeTicketResponseType :
    TypeToken<CreateGiftCodeTicket.Response>()
