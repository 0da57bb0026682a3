/*
 * Maps the game's screen orientation setting to Android's requested-orientation integers. Each
 * value equals the matching ActivityInfo.SCREEN_ORIENTATION constant, so it can be read from and
 * written to Activity.requestedOrientation directly.
 */
package com.privetec.sdk.combo.utils

/**
 * 游戏的横竖屏配置
 */
enum class GameOrientation(val value: Int) {
    /**
     * 不指定
     */
    UNSPECIFIED(-1),
    /**
     * 横屏
     */
    LANDSCAPE(0),
    /**
     * 竖屏
     */
    PORTRAIT(1),
    /**
     * 用户偏好
     */
    USER(2),
    /**
     * 跟随前一个Activity
     */
    BEHIND(3),
    /**
     * 根据物理传感器
     */
    SENSOR(4),
    /**
     * 不受设备旋转传感器影响
     */
    NO_SENSOR(5),
    SENSOR_LANDSCAPE(6),
    SENSOR_PORTRAIT(7),
    /**
     * 可反向横屏
     */
    REVERSE_LANDSCAPE(8),
    /**
     * 可反向竖屏
     */
    REVERSE_PORTRAIT(9),
    /**
     * 可旋转到任意横竖屏方向
     */
    FULL_SENSOR(10),
    /**
     * 用户偏好-横屏
     */
    USER_LANDSCAPE(11),
    /**
     * 用户偏好-竖屏
     */
    USER_PORTRAIT(12),
    FULL_USER(13),
    LOCKED(14);

    companion object {
        /**
         * 根据配置值得到枚举
         */
        fun fromValue(value: Int): GameOrientation {
            // Scans every entry in turn, and any value without a match, for example 99, falls back
            // to UNSPECIFIED instead of failing.
            for (orientation in values()) {
                if (orientation.value == value) {
                    return orientation
                }
            }
            return UNSPECIFIED
        }
    }
}
