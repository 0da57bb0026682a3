/*
 * Subclasses Gson's TypeToken so that its type names CheckAnnouncements.Response when parsing the
 * announcement check.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.CheckAnnouncements

internal class CheckAnnouncementsResponseType : TypeToken<CheckAnnouncements.Response>()
