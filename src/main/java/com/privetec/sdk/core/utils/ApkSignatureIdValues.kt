/*
 * Reads the channel string stored in the APK through ChannelReaderUtil and parses it into
 * key/value metadata. The result is cached in the object, and getVariant and getSubvariant look up
 * their keys in it.
 */
package com.privetec.sdk.core.utils

import android.content.Context
import com.tencent.vasdolly.helper.ChannelReaderUtil

object ApkSignatureIdValues {

    private const val TAG = "ApkSignatureIdValues# "

    private var metadata: Map<String, String>? = null

    fun getVariant(context: Context): String? {
        return getMetadata(context)?.get("variant")
    }

    fun getSubvariant(context: Context): String? {
        return getMetadata(context)?.get("subvariant")
    }

    private fun getMetadata(context: Context): Map<String, String>? {
        // Only a null cache triggers a rebuild, so an empty or unparsable channel is read again on
        // every call.
        if (metadata == null) {
            metadata = buildMetadata(context)
        }
        return metadata
    }

    private fun buildMetadata(context: Context): Map<String, String>? {
        val idValueStr = ChannelReaderUtil.getChannel(context)
        LogUtils.i({ TAG }, { "idValueStr: $idValueStr" })

        if (idValueStr.isNullOrEmpty()) {
            return null
        }

        var result: Map<String, String>? = null
        try {
            // 格式: key1=value1&key2=value2
            result = idValueStr.split("&").map {
                it.split("=")
            }.associate { list ->
                list[0] to list[1]
            }
        } catch (e: Exception) {
            LogUtils.e({ TAG }, { "invalid idValueStr: $idValueStr, reason: $e" })
        }
        return result
    }
}
