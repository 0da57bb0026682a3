/*
 * Subclasses Gson's TypeToken so that its type names DownloadUrl.Response for the download URL
 * parser.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.DownloadUrl

internal class DownloadUrlResponseType : TypeToken<DownloadUrl.Response>()
