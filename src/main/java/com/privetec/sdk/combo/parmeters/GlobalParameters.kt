/*
 * Keeps SDK configuration in one process-wide key/value map, turning the strings "true" and
 * "false" into Booleans. init fills it synchronously from the caller's values, overlaid by the
 * last cached server response. The suspend getParameters fetches fresh values, caches them and
 * merges them in before calling success. The typed getters read the map and fall back to defaults.
 */
package com.privetec.sdk.combo.parmeters

import android.content.Context
import com.privetec.sdk.SDK_VERSION
import com.privetec.sdk.combo.model.UIMode
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.networking.ComboClient
import com.privetec.sdk.core.utils.DataStoreUtil
import com.privetec.sdk.core.utils.LogUtils
import kotlinx.coroutines.runBlocking

internal object GlobalParameters {

    private const val TAG = "GlobalParameters"

    private const val CACHE_PARAMETERS = "COMBO_SDK_PARAMETERS"

    private val parametersMap = HashMap<String, Any?>()

    fun init(base: Context, map: HashMap<String, Any?>) {
        runBlocking {
            parametersMap.clear()
            val cacheParam = DataStoreUtil.getMap(CACHE_PARAMETERS)
            cacheParam?.let {
                // Cached entries are written into the caller's map, so a cached key overrides a
                // passed-in value with the same key.
                map.putAll(it)
            }
            map.forEach {
                // Only the exact strings match, so "TRUE" stays a String and getBooleanValue would
                // return its default for it.
                if (it.value == "true") {
                    parametersMap[it.key] = true
                } else if (it.value == "false") {
                    parametersMap[it.key] = false
                } else {
                    parametersMap[it.key] = it.value
                }
            }
        }
    }

    fun getSdkVersion(): String {
        return SDK_VERSION
    }

    fun getParameters(): Map<String, Any?> {
        return parametersMap
    }

    fun hideAccountSwitcher(): Boolean {
        return getBooleanValue("privetec_account_hide_account_switcher", false)
    }

    fun getSdkUiMode(): UIMode {
        val uiModeStr = getStringValue("sdk_ui_mode", UIMode.CHINA.value)
        // Any other value, including a missing key, gives CHINA.
        return if (uiModeStr == UIMode.GLOBAL.value) {
            UIMode.GLOBAL
        } else {
            UIMode.CHINA
        }
    }

    fun getStringValue(key: String, defaultValue: String = ""): String {
        return try {
            // A missing key yields null, and casting null to String throws, so the catch returns
            // defaultValue; a value of another type, such as a Boolean, lands there too.
            return parametersMap[key] as String
        } catch (e: Exception) {
            LogUtils.d({ TAG }) {
                "key = $key getStringValue not found  return  $defaultValue"
            }
            defaultValue
        }
    }

    fun getBooleanValue(key: String, defaultValue: Boolean = false): Boolean {
        return try {
            return parametersMap[key] as Boolean
        } catch (e: Exception) {
            LogUtils.d({ TAG }) {
                "key = $key getBooleanValue not found  return  $defaultValue"
            }
            defaultValue
        }
    }

    suspend fun getParameters(
        gameId: String,
        distro: String,
        success: () -> Unit,
        fail: (InternalError) -> Unit
    ) {
        try {
            val result = ComboClient.getParameters(gameId, distro)
            LogUtils.d({ TAG }) {
                "getParameters result = $result"
            }
            // The raw response is cached before conversion, and the next init reads it back and
            // converts it again.
            DataStoreUtil.putMap(CACHE_PARAMETERS, result)
            // The map is not cleared first, so keys absent from the response keep their earlier
            // values.
            result.forEach {
                if (it.value == "true") {
                    parametersMap[it.key] = true
                } else if (it.value == "false") {
                    parametersMap[it.key] = false
                } else {
                    parametersMap[it.key] = it.value
                }
            }
            LogUtils.updateLogStatus()
            success()
        } catch (e: InternalError) {
            LogUtils.e({ TAG }) {
                "getParameters failed: $e"
            }
            fail(e)
        }
    }
}
