package com.privetec.sdk.combo.model

/**
 * 初始化成功
 */
class SetupSuccessMessage
