package com.privetec.sdk.combo.model

/**
 * 游戏 UI 模式
 *
 * @property value UIMode 枚举值对应的字符串值
 */
enum class UIMode(val value: String) {
    /**
     * value is the lower-case string form, while name gives the upper-case constant.
     */
    CHINA("china"),
    GLOBAL("global")
}
