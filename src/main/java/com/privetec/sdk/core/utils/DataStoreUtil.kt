/*
 * Stores key-value data in a single Preferences DataStore file named "combo-sdk-app", reached
 * through the Application saved by init. init must run before any other call, or the lateinit
 * application throws UninitializedPropertyAccessException. Each getter reads one snapshot of the
 * data flow and falls back to the caller's default. Each setter runs one edit transaction. Maps
 * and arbitrary objects are turned into JSON strings with Gson, stored under string keys, and
 * parsed back by getMap or getObject.
 */
package com.privetec.sdk.core.utils

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

object DataStoreUtil {
    lateinit var application: Application
    /**
     * The preferencesDataStore delegate gives one shared DataStore instance for this file name, so
     * every method here reads and writes the same store.
     */
    val Application.dataStore: DataStore<Preferences> by preferencesDataStore(name = "combo-sdk-app")
    private val gson = Gson()

    fun init(app: Application) {
        this.application = app
    }

    /**
     * 存储字符串
     */
    suspend fun putString(key: String, value: String) {
        // edit suspends until the change is written, so a get that follows a put sees the new
        // value.
        application.dataStore.edit { prefs ->
            prefs[stringPreferencesKey(key)] = value
        }
    }

    /**
     * 读取字符串
     */
    suspend fun getString(key: String, defaultValue: String): String {
        // first() takes the current snapshot and stops collecting, so this is a one-time read and
        // not an observer.
        return application.dataStore.data
            .map { prefs -> prefs[stringPreferencesKey(key)] ?: defaultValue }
            .first()
    }

    /**
     * 存储整型
     */
    suspend fun putInt(key: String, value: Int) {
        application.dataStore.edit { prefs ->
            prefs[intPreferencesKey(key)] = value
        }
    }

    /**
     * 读取整型
     */
    suspend fun getInt(key: String, defaultValue: Int): Int {
        return application.dataStore.data
            .map { prefs -> prefs[intPreferencesKey(key)] ?: defaultValue }
            .first()
    }

    /**
     * 存储布尔值
     */
    suspend fun putBoolean(key: String, value: Boolean) {
        application.dataStore.edit { prefs ->
            prefs[booleanPreferencesKey(key)] = value
        }
    }

    /**
     * 读取布尔值
     */
    suspend fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return application.dataStore.data
            .map { prefs -> prefs[booleanPreferencesKey(key)] ?: defaultValue }
            .first()
    }

    /**
     * 删除指定键值对
     */
    suspend fun remove(key: String) {
        application.dataStore.edit { prefs ->
            prefs.remove(stringPreferencesKey(key))
        }
    }

    /**
     * 存储Map数据(自动转换为JSON字符串)
     */
    suspend fun putMap(key: String, value: Map<String, Any?>) {
        val jsonString = gson.toJson(value)
        application.dataStore.edit { prefs ->
            prefs[stringPreferencesKey(key)] = jsonString
        }
    }

    /**
     * 读取Map数据
     */
    suspend fun getMap(key: String): Map<String, Any?>? {
        // This returns null when the key is absent, and errors thrown by parseJsonToMap are not
        // caught here.
        return application.dataStore.data
            .map { prefs ->
                prefs[stringPreferencesKey(key)]?.let { jsonString ->
                    parseJsonToMap(jsonString)
                }
            }
            .first()
    }

    /**
     * 私有辅助方法
     */
    private fun parseJsonToMap(json: String): Map<String, Any?> {
        // With an untyped value type, Gson reads every JSON number as Double, so {"n":1} stored by
        // putMap comes back with n = 1.0.
        val type = object : TypeToken<Map<String, Any?>>() {}.type
        return gson.fromJson(json, type)
    }

    /**
     * 存储对象数据
     */
    suspend fun putObject(key: String, obj: Any?) {
        // A null obj serializes to the text "null", which getObject later parses to null and turns
        // into defaultValue.
        val jsonString = gson.toJson(obj)
        application.dataStore.edit { prefs ->
            prefs[stringPreferencesKey(key)] = jsonString
        }
    }

    /**
     * 读取对象数据
     */
    suspend inline fun <reified T> getObject(key: String, defaultValue: T? = null): T? {
        // A missing key gives "", for which Gson returns null, so defaultValue is returned.
        val json = getString(key, "")
        return try {
            // A public inline function cannot use the private gson field, so it builds its own
            // instance.
            val gson = Gson()
            // Because T is reified, the token keeps full generic types such as List<Foo> instead
            // of erasing them.
            val type = object : TypeToken<T>() {}.type
            gson.fromJson(json, type) ?: defaultValue
        } catch (e: JsonParseException) {
            // Any parse failure is logged and returned as defaultValue.
            printStackTrace { e }
            defaultValue
        } catch (e: Exception) {
            printStackTrace { e }
            defaultValue
        }
    }

}
