/*
 * Immutable value type with one boolean property; equality compares that flag.
 */
package com.privetec.sdk.api.model.result

data class CheckAnnouncementsResult(
    /**
     * true 表示有新公告可以打开，false表示没有
     */
    val newAnnouncementsAvailable: Boolean,
)
