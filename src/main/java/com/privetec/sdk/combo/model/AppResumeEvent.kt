package com.privetec.sdk.combo.model

/**
 * 游戏前台事件
 */
class AppResumeEvent
