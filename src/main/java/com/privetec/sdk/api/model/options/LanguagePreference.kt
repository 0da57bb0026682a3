/*
 * Lists language choices with fixed integer codes, where zero means follow the system.
 */
package com.privetec.sdk.api.model.options

enum class LanguagePreference(val value: Int) {
    FollowSystem(0),
    ChineseSimplified(1),
    English(2),
}
