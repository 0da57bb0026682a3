/*
 * Loads build settings from the ComboSDK.json asset and hands them back through callbacks. setup
 * reads the file as text, reports empty content as a missing file, and parses the text into
 * BuildConfigInfo, whose properties take their JSON keys from SerializedName. On a non-null result
 * it calls success with it. A null result, or any exception thrown while reading or parsing, leads
 * to fail with an InitializedError built by failWithError.
 */
package com.privetec.sdk.combo

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.InternalError
import com.privetec.sdk.combo.model.error.cause.InitializedError
import com.privetec.sdk.core.utils.FileUtils
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.fromJson

class Configuration {

    private val tag = "Configuration#"

    /**
     * The JSON key domains is read into the property named modules, so the JSON key and the Kotlin
     * name differ.
     */
    data class BuildConfigInfo(
        @SerializedName("distro") val distro: String = "",
        @SerializedName("variant_mode") val variantMode: String = "",
        @SerializedName("domains") val modules: List<String> = ArrayList(),
        @SerializedName("parameters") val parameters: HashMap<String, Any?> = HashMap()
    )

    fun setup(
        context: Context,
        success: ((BuildConfigInfo) -> Unit),
        fail: ((InternalError) -> Unit)
    ) {
        try {
            val parseJson = FileUtils.getJsonDataFromAsset(context, COMBO_SDK_JSON_FILE)
            LogUtils.d({ tag }) { "parseJson = $parseJson" }
            // Only an empty string counts as a missing file here; any non-empty text, even invalid
            // JSON, goes on to parsing.
            if (parseJson.isEmpty()) {
                failWithError(InitializedError.ErrorType.CONFIGURATION_FILE_IS_NOT_EXIST, fail)
                return
            }

            // Parse failures are logged by fromJson and yield null
            val buildConfigInfo = parseJson.fromJson<BuildConfigInfo>()
            LogUtils.d({ tag }) { "buildConfigInfo = $buildConfigInfo" }
            // An exception thrown inside the success callback is caught by the catch below as
            // well, so fail can then run after success has already been called.
            buildConfigInfo?.let { success(buildConfigInfo) }
                ?: failWithError(
                    InitializedError.ErrorType.CONFIGURATION_FILE_LOAD_FAILED,
                    fail
                )
        } catch (e: Exception) {
            e.printStackTrace()
            failWithError(
                InitializedError.ErrorType.CONFIGURATION_FILE_LOAD_FAILED,
                fail,
                e
            )
        }
    }

    private fun failWithError(
        errorType: InitializedError.ErrorType,
        failCallback: ((InternalError) -> Unit),
        exception: Exception? = null
    ) {
        // The error type and the optional exception are wrapped in InitializedError and then
        // passed through Errors.create before the callback gets them.
        failCallback(Errors.create(InitializedError(errorType, exception)))
    }

    companion object {
        const val COMBO_SDK_JSON_FILE = "ComboSDK.json"
    }
}
