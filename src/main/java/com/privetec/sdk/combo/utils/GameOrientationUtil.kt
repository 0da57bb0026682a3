/*
 * Copies the orientation a game activity requested and applies it again to SDK activities, keeping
 * the result in process-wide singleton state. updateGameOrientation must run first: it reads the
 * game activity, stores the matching enum and derives the portrait flag. Until then,
 * setRequestedOrientation does nothing and isPortrait returns false.
 */
package com.privetec.sdk.combo.utils

import android.app.Activity
import android.os.Build
import com.privetec.sdk.core.utils.LogUtils

/**
 * 游戏横竖屏判断工具
 */
object GameOrientationUtil {

    const val TAG = "GameOrientationUtil"
    private var gameOrientation = GameOrientation.UNSPECIFIED
    private var isPortrait = false

    /**
     * 更新当前横竖屏的配置
     */
    fun updateGameOrientation(gameActivity: Activity) {
        val requestedOrientation = gameActivity.requestedOrientation
        LogUtils.i(TAG, "activity.requestedOrientation = $requestedOrientation")
        gameOrientation = GameOrientation.fromValue(requestedOrientation)
        LogUtils.i(TAG, "gameOrientation = $gameOrientation")
        updatePortraitFlag()
    }

    /**
     * 设置 Activity 的横竖屏方向
     */
    fun setRequestedOrientation(comboSdkActivity: Activity) {
        // UNSPECIFIED means no orientation was recorded or the game's value had no match, so the
        // SDK activity keeps its own setting.
        if (gameOrientation == GameOrientation.UNSPECIFIED) {
            LogUtils.i(TAG, "skip orientation setting (UNSPECIFIED)")
            return
        }
        // This is skipped only on API level 26, where requesting a fixed orientation can throw for
        // translucent activities.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            LogUtils.i(TAG, "Android O cannot setRequestedOrientation")
            return
        }
        LogUtils.i(
            TAG,
            "apply orientation: $gameOrientation (value=${gameOrientation.value})"
        )
        comboSdkActivity.requestedOrientation = gameOrientation.value
    }

    /**
     * 根据横竖屏配置判断是否是竖屏
     */
    private fun updatePortraitFlag() {
        // Only the four portrait-locked values count as portrait; sensor-driven or user-driven
        // values, such as SENSOR (4) or FULL_USER (13), give false.
        isPortrait = when (gameOrientation) {
            GameOrientation.PORTRAIT,
            GameOrientation.SENSOR_PORTRAIT,
            GameOrientation.REVERSE_PORTRAIT,
            GameOrientation.USER_PORTRAIT -> {
                LogUtils.i(TAG, "Screen orientation is portrait")
                true
            }
            else -> {
                LogUtils.i(TAG, "Screen orientation is not portrait")
                false
            }
        }
    }

    /**
     * 根据当前的配置，是否需要启动竖屏界面
     */
    fun isPortrait() = isPortrait
}
