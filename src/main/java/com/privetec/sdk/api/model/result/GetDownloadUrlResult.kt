/*
 * Data class with a single string property; equality and copy derive from it.
 */
package com.privetec.sdk.api.model.result

data class GetDownloadUrlResult(
    /**
     * 下载链接
     */
    val downloadUrl: String,
)
