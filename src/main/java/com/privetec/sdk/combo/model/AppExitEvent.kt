package com.privetec.sdk.combo.model

/**
 * 游戏退出事件
 */
class AppExitEvent
