package com.privetec.sdk.api.model.result

/**
 * 打开公告接口的成功回调
 * 目前没有任何参数
 */
class OpenAnnouncementsResult
