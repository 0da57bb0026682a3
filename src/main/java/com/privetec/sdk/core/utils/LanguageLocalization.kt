/*
 * Wraps the MultiLanguages library together with LanguageManager to initialize, apply and read the
 * app's language setting.
 */
package com.privetec.sdk.core.utils

import android.app.Application
import android.content.Context
import com.hjq.language.MultiLanguages
import com.privetec.sdk.combo.manager.LanguageManager
import java.util.Locale

//  主要用于处理语言设置和获取当前应用的语言配置
object LanguageLocalization {
    /**
     * 初始化框架（请在Application初始化）
     */
    fun init(context: Application?) {
        MultiLanguages.init(context)
        LanguageManager.setup(context)
    }

    fun attach(context: Context?): Context {
        return MultiLanguages.attach(context)
    }

    /**
     * 更新应用内的语言设置，以反映用户选择的语言
     */
    fun setAppLanguage(context: Context?, language: String) {
        // Only a language code is used, so no region or script is set on the locale.
        MultiLanguages.setAppLanguage(
            context,
            Locale(language)
        )
    }
    //获取系统当前语言代码
    fun getSystemLanguage(context: Context?): String {
        // Returns just the language part, such as "en", without a region.
        return MultiLanguages.getSystemLanguage(context).language
    }

    // 获取当前应用的语言设置
    val languageCode: String
        get()=LanguageManager.getLanguageCode()
}
