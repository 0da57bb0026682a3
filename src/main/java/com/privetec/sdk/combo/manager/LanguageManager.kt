/*
 * Chooses the SDK's display language and applies it to the app. Both setup and
 * setLanguagePreference run on the main dispatcher and settle the current LanguagePreference. They
 * then call checkLanguageMode, where the global "sdk_language_mode" setting either forces Chinese
 * or English or defers to the preference. A FollowSystem preference in turn defers to the system
 * language. Every resolved path writes curLanguageCode and then calls updateLanguageEnv, so
 * getLanguageCode reflects the last completed resolution.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import android.content.Context
import com.privetec.sdk.api.model.options.LanguagePreference
import com.privetec.sdk.combo.model.UIMode
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.core.utils.DataStoreUtil
import com.privetec.sdk.core.utils.LanguageLocalization
import com.privetec.sdk.core.utils.LogUtils
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal object LanguageManager {
    private const val TAG = "LanguageManager"

    internal var curLanguagePreference: LanguagePreference =
        LanguagePreference.FollowSystem

    /**
     * Stays CN until a resolution runs. getLanguageCode returns its iso639Code, such as "zh-cn",
     * while updateLanguageEnv uses toLocalCode, such as "zh".
     */
    private var curLanguageCode: LanguageCode = LanguageCode.CN
    /**
     * Read once when the object is initialized; toSupportLanguageCode uses this captured value
     * rather than reading GlobalParameters again.
     */
    private var sdkUiMode: UIMode = GlobalParameters.getSdkUiMode()
    private const val LANGUAGE_FILENAME = "language_preference"
    private const val LANGUAGE_PREFERENCE_KEY = "com_combosdk_language_preference"
    /**
     * Both Chinese locales yield the language code "zh", so any "zh" system language maps to CN;
     * only "zh" and "en" are recognized.
     */
    private val languageCodeMap = mapOf<String, LanguageCode>(
        Locale.CHINESE.language to LanguageCode.CN,
        Locale.SIMPLIFIED_CHINESE.language to LanguageCode.CN,
        Locale.ENGLISH.language to LanguageCode.EN
    )

    fun getLanguageCode(): String {
        LogUtils.d({ TAG }, { "curLanguageCode:${curLanguageCode.iso639Code}" })
        return curLanguageCode.iso639Code
    }

    /**
     * Each call starts a new main-thread coroutine. The preference is persisted before it is
     * applied, and the returned Job lets the caller wait for both steps.
     */
    fun setLanguagePreference(
        activity: Activity,
        languagePreference: LanguagePreference
    ): Job = CoroutineScope(Dispatchers.Main).launch{
        curLanguagePreference = languagePreference
        setSharePreferenceLanguage(activity, curLanguagePreference)
        checkLanguageMode(activity)
    }

    fun getLanguagePreference(): LanguagePreference {
        LogUtils.d({ TAG }, { "curLanguagePreference:" + curLanguagePreference.toString() })
        return curLanguagePreference
    }

    /**
     * A null context leaves the preference and the language untouched. Otherwise the stored
     * preference replaces the in-memory one before the language is resolved.
     */
    fun setup(context: Context?): Job = CoroutineScope(Dispatchers.Main).launch {
        if (context == null) return@launch
        curLanguagePreference = getSharePreferenceLanguage(context)
        LogUtils.d(TAG, "curLanguagePreference:" + curLanguagePreference.toString())
        checkLanguageMode(context)
    }

    /**
     * 检查语言状态
     */
    private fun checkLanguageMode(context: Context) {
        // Defaults to i18n when the global parameter is absent. A value other than the three modes
        // falls through every branch, leaving curLanguageCode unchanged and skipping
        // updateLanguageEnv.
        val languageMode =
            GlobalParameters.getStringValue(
                "sdk_language_mode",
                LanguageMode.I18N.mode
            )
        LogUtils.d(TAG, "checkLanguageMode:" + languageMode)
        if (languageMode == LanguageMode.CN.mode) {
            curLanguageCode = LanguageCode.CN
            updateLanguageEnv(context)
            return
        }
        if (languageMode == LanguageMode.EN.mode) {
            curLanguageCode = LanguageCode.EN
            updateLanguageEnv(context)
            return
        }
        if (languageMode == LanguageMode.I18N.mode) {
            checkLanguagePreference(context)
            return
        }
    }

    /**
     * 检查语言偏好设置
     */
    private fun checkLanguagePreference(context: Context) {
        // A preference outside these three cases changes nothing and applies no language.
        when (curLanguagePreference) {
            LanguagePreference.ChineseSimplified -> {
                curLanguageCode = LanguageCode.CN
                updateLanguageEnv(context)
                return
            }

            LanguagePreference.English -> {
                curLanguageCode = LanguageCode.EN
                updateLanguageEnv(context)
                return
            }

            LanguagePreference.FollowSystem -> {
                checkSystemLanguage(context)
                return
            }

            else -> {

            }
        }

    }

    /**
     * 检查当前系统语言
     */
    private fun checkSystemLanguage(context: Context) {
        // For example, system "fr" is missing from languageCodeMap, so the result is CN when
        // sdkUiMode is CHINA and EN otherwise. System "zh" gives CN, which is then applied as
        // "zh".
        var systemLanguage = LanguageLocalization.getSystemLanguage(context)
        LogUtils.d(TAG, "systemLanguage:" + systemLanguage)
        curLanguageCode = toSupportLanguageCode(systemLanguage)
        updateLanguageEnv(context)
    }

    /**
     * 判断language是否在支持的列表内，否则按UI模式取默认语言
     */
    private fun toSupportLanguageCode(language: String): LanguageCode {
        var languageCode = languageCodeMap[language]
        if (null == languageCode) {
            languageCode = if (sdkUiMode == UIMode.CHINA) LanguageCode.CN else LanguageCode.EN
        }
        return languageCode
    }

    /**
     * 更新当前应用的语言
     */
    fun updateLanguageEnv(context: Context) {
        val code = curLanguageCode.toLocalCode()
        LogUtils.d({ TAG }, { "updateLanguageEnv:${code}" })
        LanguageLocalization.setAppLanguage(context, code)
    }

    /*
     * 读取语言偏好
     */
    private suspend fun getSharePreferenceLanguage(context: Context): LanguagePreference {
        // A missing key yields FollowSystem's value, and toLanguagePreference also turns any
        // unrecognized stored integer into FollowSystem.
        val value =
            DataStoreUtil.getInt(LANGUAGE_PREFERENCE_KEY, LanguagePreference.FollowSystem.value)
        return value.toLanguagePreference()
    }

    private fun Int.toLanguagePreference() = when (this) {
        LanguagePreference.FollowSystem.value -> LanguagePreference.FollowSystem
        LanguagePreference.ChineseSimplified.value -> LanguagePreference.ChineseSimplified
        LanguagePreference.English.value -> LanguagePreference.English
        else -> LanguagePreference.FollowSystem
    }

    /*
     * 保存语言偏好
     */
    private suspend fun setSharePreferenceLanguage(context: Context, language: LanguagePreference) {
        val value = language.value
        DataStoreUtil.putInt(LANGUAGE_PREFERENCE_KEY, value)
    }

    /*
     * 语言枚举
     */
    enum class LanguageCode(val iso639Code: String) {
        CN("zh-cn"),
        EN("en"),
        ;

        /**
         * Returns only the bare language part, so CN becomes "zh" with no region, unlike its
         * iso639Code "zh-cn".
         */
        fun toLocalCode(): String {
            return when (this) {
                CN -> {
                    Locale.SIMPLIFIED_CHINESE.language

                }

                EN -> {
                    Locale.ENGLISH.language
                }
            }
        }
    }

    /*
     * 语言模式
     */
    enum class LanguageMode(val mode: String) {
        I18N("i18n"),
        CN("cn"),
        EN("en"),
    }


}
