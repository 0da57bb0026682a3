package com.privetec.sdk.combo.model

/**
 * 游戏后台事件
 */
class AppStopEvent
