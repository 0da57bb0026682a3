/*
 * Converts between objects, JSON text, maps and Bundles with Gson, creating a new Gson on each
 * call. The parsing helpers return null, or the given default, instead of throwing. They pass the
 * exception to printStackTrace, which prints it only when warning logs are enabled. toBundle
 * relies on toMap, which serializes any non-String receiver first and then parses it back.
 */
package com.privetec.sdk.core.utils

import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Type

fun getGsonBuilder(): GsonBuilder {
    return GsonBuilder().excludeFieldsWithoutExposeAnnotation()
}

fun Any.toJson(): String {
    return Gson().toJson(this)
}

fun Any.toJson(typeOfSrc: Type): String {
    return Gson().toJson(this, typeOfSrc)
}

fun Map<String, Any>.toJson(): String {
    return Gson().toJson(this, this::class.java)
}

fun <T> Map<String, T>.toJsonMapType(): String {
    return Gson().toJson(this)
}

/**
 * Values typed as Any come back as Gson's default types, so a JSON number such as 5 becomes the
 * Double 5.0.
 */
fun String.fromJsonMapType(): Map<String?, Any?>? {
    try {
        return Gson().fromJson(
            this,
            object : TypeToken<Map<String?, Any?>?>() {}.type
        )
    } catch (e: JsonParseException) {
        printStackTrace { e }
    } catch (e: Exception) {
        printStackTrace { e }
    }
    return null
}

inline fun <reified T> String.fromJson(): T? {
    try {
        return Gson().fromJson(this, object : TypeToken<T>() {}.type)
    } catch (e: JsonParseException) {
        printStackTrace { e }
    } catch (e: Exception) {
        printStackTrace { e }
    }
    return null
}

/**
 * Uses the erased class, so generic arguments are lost: for List<User> the elements come back as
 * maps, not User, whereas fromJson keeps the full type.
 */
inline fun <reified T> String.fromJsonCovert(): T? {
    try {
        return Gson().fromJson(this, T::class.java)
    } catch (e: JsonParseException) {
        printStackTrace { e }
    } catch (e: Exception) {
        printStackTrace { e }
    }
    return null
}

fun <T> File.fromJson(classOfT: Class<T>): T? {
    try {
        // use closes the reader even when parsing throws; a missing file lands in the Exception
        // branch and yields null.
        return FileInputStream(this).reader().use { Gson().fromJson(it, classOfT) }
    } catch (e: JsonParseException) {
        printStackTrace { e }
    } catch (e: Exception) {
        printStackTrace { e }
    }
    return null
}

fun Any.toMap(): Map<String, Any>? {
    val json = if (this is String) this else this.toJson()
    try {
        val type = object : TypeToken<Map<String, Any>>() {}.type
        val gson = GsonBuilder().registerTypeAdapter(type, MapDeserializer()).create()
        return gson.fromJson(json, type)
    } catch (e: JsonParseException) {
        printStackTrace { e }
    } catch (e: Exception) {
        printStackTrace { e }
    }
    return null
}

/**
 * Only JsonSyntaxException is caught here, so other exceptions reach the caller; a null receiver
 * serializes to "null" and comes back as null.
 */
fun Any?.convertToMap(): Map<String, Any>? {
    try {
        val gson = Gson()
        val json = gson.toJson(this)  // Convert object to JSON string
        // Convert JSON string to Map
        return gson.fromJson<Map<String, Any>>(json, object : TypeToken<Map<String, Any>>() {}.type)
    } catch (e: JsonSyntaxException) {
        e.printStackTrace()
        return null
    }
}

fun String.toBundle(): Bundle? {
    val map = toMap()
    // Unparseable or empty JSON yields null rather than an empty Bundle; values must be of types
    // bundleOf accepts, or it throws.
    if (map.isNullOrEmpty()) return null
    return bundleOf(*map.toList().toTypedArray())
}

fun String?.getValue(key: String, defaultValue: Any = ""): Any {
    if (this.isNullOrEmpty()) return defaultValue
    try {
        // JSON whose root is not an object throws here, and the catch returns the default.
        val jsonObject = (JsonParser.parseString(this).asJsonObject)
        if (jsonObject.isJsonNull || !jsonObject.has(key)) return defaultValue
        // The runtime type of defaultValue picks the accessor: for {"n":5}, getValue("n", 0)
        // returns the Int 5, while getValue("n") returns the String "5". A JSON null at the key
        // makes the accessor throw, so the default is returned.
        return when (defaultValue) {
            is String -> (jsonObject[key]).asString
            is Int -> (jsonObject[key]).asInt
            is Long -> (jsonObject[key]).asLong
            is Float -> (jsonObject[key]).asFloat
            is Double -> (jsonObject[key]).asDouble
            is Boolean -> (jsonObject[key]).asBoolean
            is JsonObject -> (jsonObject[key]).asJsonObject
            is JsonArray -> (jsonObject[key]).asJsonArray
            else -> (jsonObject[key]).asString
        }
    } catch (e: JsonParseException) {
        printStackTrace { e }
    } catch (e: Exception) {
        printStackTrace { e }
    }
    return defaultValue
}
