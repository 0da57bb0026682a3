/*
 * A Gson TypeAdapter that turns any JSON value into plain Kotlin values: arrays become mutable
 * lists, objects become LinkedTreeMap instances that keep key order, strings, booleans and null
 * pass through, and numbers become Int, Long or Double by their text. read calls itself for each
 * array element and object value, so nested structures are built depth first from the same reader.
 * Writing is handed to Gson's default adapter for Any.
 */
package com.privetec.sdk.core.utils

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Map 反序列化实现
 */
class MapDeserializer : TypeAdapter<Any>() {
    /**
     * Used only by write; reading never goes through it.
     */
    private val delegate = Gson().getAdapter(Any::class.java)

    override fun write(out: JsonWriter?, value: Any) {
        delegate.write(out, value)
    }

    override fun read(`in`: JsonReader): Any? {
        // Any other token, such as END_DOCUMENT, falls to the else branch and throws
        // IllegalStateException with no message.
        return when (`in`.peek()) {
            JsonToken.BEGIN_ARRAY -> {
                val list = mutableListOf<Any?>()
                `in`.beginArray()
                while (`in`.hasNext()) {
                    list.add(read(`in`))
                }
                `in`.endArray()
                list
            }
            JsonToken.BEGIN_OBJECT -> {
                val map = LinkedTreeMap<String, Any?>()
                `in`.beginObject()
                while (`in`.hasNext()) {
                    map[`in`.nextName()] = read(`in`)
                }
                `in`.endObject()
                map
            }
            JsonToken.STRING -> `in`.nextString()
            JsonToken.NUMBER -> {
                // The number is read as text so whole numbers stay integral. For example, "3"
                // gives Int 3, "5000000000" gives Long, and "1.5" or "1e3" gives Double.
                val number = `in`.nextString()
                if (number.indexOf('.') != -1 || number.contains('e', ignoreCase = true)) number.toDouble()
                else {
                    // Integer text beyond the Long range, such as "9223372036854775808", makes
                    // toLong throw NumberFormatException.
                    val longValue = number.toLong()
                    // The bounds are inclusive, so "-2147483648" gives Int and "2147483648" gives
                    // Long.
                    if (longValue >= Int.MIN_VALUE && longValue <= Int.MAX_VALUE) number.toInt()
                    else longValue
                }
            }
            JsonToken.BOOLEAN -> `in`.nextBoolean()
            // nextNull consumes the token and returns Unit, and run turns that into a null result.
            JsonToken.NULL -> `in`.nextNull().run { null }
            else -> throw IllegalStateException()
        }
    }
}
