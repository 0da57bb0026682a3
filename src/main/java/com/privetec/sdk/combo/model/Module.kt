/*
 * Lists each optional SDK module with a short name and a fully qualified class name; since the
 * class name is a plain string, a typo or a renamed class is not caught at compile time.
 */
package com.privetec.sdk.combo.model

/**
 * 模块类型
 * @property moduleName sdk 名
 */
enum class Module(val moduleName: String, val className: String) {

    /**
     * Entry order sets each ordinal and the order of values(), so inserting an entry shifts every
     * later ordinal.
     */
    PRIVETEC_ACCOUNT("privetec_account", "com.privetec.sdk.seayooaccount.PrivetecAccount"),

    THINKING_DATA("thinking_data", "com.privetec.sdk.thinkingdata.ThinkingData"),

    SENTRY("sentry", "com.privetec.sdk.sentry.SentryTracking"),

    PRIVETEC_STORE("privetec_store", "com.privetec.sdk.seayoostore.PrivetecStore"),

    APP_LOG("applog", "com.privetec.sdk.applog.AppLogAnalytics"),

    SOLAR_ENGINE("solar_engine", "com.privetec.sdk.solar.engine.SolarEngine"),

    WEIXIN("weixin", "com.privetec.sdk.weixin.Weixin"),

    AGORA("agora", "com.privetec.sdk.agora.Agora"),

    DOUYIN_OPEN("douyin_open", "com.privetec.sdk.douyin.open.DouyinOpen"),

    WEIBO("weibo", "com.privetec.sdk.weibo.Weibo"),

    QQ("qq", "com.privetec.sdk.qq.QQ")

}
