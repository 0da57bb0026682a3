/*
 * Describes a share failure reported by an external module through one of nine error types. Each
 * specific type maps to its own localized string, and only UNKNOWN_ERROR gets the external code
 * appended. Unlike the other operation errors it is a plain class, so two instances with equal
 * fields are not equal and there is no copy.
 */
package com.privetec.sdk.combo.model.error.cause.operation

import com.privetec.sdk.R
import com.privetec.sdk.combo.model.error.cause.base.ThirdPartyError
import com.privetec.sdk.core.utils.getStringById

/** 分享错误 */
class ShareError internal constructor(
    val type: ErrorType = ErrorType.UNKNOWN_ERROR,
    override val moduleName: String,
    override val thirdPartyCode: String = "",
    override val thirdPartyMessage: String = "",
    override val cause: Throwable? = null
) : ThirdPartyError() {

    enum class ErrorType {
        /** 应用程序未安装 */
        APP_NOT_INSTALL,

        /** 应用程序版本不支持  */
        APP_VERSION_NOT_SUPPORT,

        /** 不支持的分享类型 */
        TYPE_NOT_SUPPORT,

        /** 不支持的分享场景 */
        SCENE_NOT_SUPPORT,

        /** 分享内容错误 */
        CONTENT_ERROR,

        /** 图片链接错误  */
        IMAGE_URL_ERROR,

        /** 视频链接错误  */
        VIDEO_URL_ERROR,

        /** 分享权限被拒绝  */
        SHARE_NO_PERMISSION,

        /** 未知错误  */
        UNKNOWN_ERROR
    }

    /**
     * A getter rather than a stored value, so getStringById runs on every read and the text
     * reflects whatever it returns at that moment.
     */
    override val description: String
        get() = when (type) {
            ErrorType.APP_NOT_INSTALL -> {
                getStringById(R.string.combo_share_app_not_installed_error)
            }
            ErrorType.APP_VERSION_NOT_SUPPORT -> {
                getStringById(R.string.combo_share_app_version_error)
            }
            ErrorType.TYPE_NOT_SUPPORT -> {
                getStringById(R.string.combo_share_type_error)
            }
            ErrorType.SCENE_NOT_SUPPORT -> {
                getStringById(R.string.combo_share_scene_error)
            }
            ErrorType.CONTENT_ERROR -> {
                getStringById(R.string.combo_share_content_error)
            }
            ErrorType.IMAGE_URL_ERROR -> {
                getStringById(R.string.combo_share_image_path_error)
            }
            ErrorType.VIDEO_URL_ERROR -> {
                getStringById(R.string.combo_share_video_path_error)
            }
            ErrorType.SHARE_NO_PERMISSION -> {
                getStringById(R.string.combo_share_permission_error)
            }
            else -> {
                // Only UNKNOWN_ERROR reaches this branch today, since every other type has its own
                // case; a type added later without its own case would fall here too and show the
                // code in full-width brackets.
                StringBuilder()
                    .append(getStringById(R.string.combo_unknown_error))
                    .append(if (thirdPartyCode.isEmpty()) "" else "（$thirdPartyCode）")
                    .toString()
            }
        }

    /**
     * Prints the type, module and external details one per line; extra and enableTracking are left
     * out.
     */
    override fun toString(): String {
        return "ShareError\ntype = $type\nmoduleName = '$moduleName'\nthirdPartyCode = '$thirdPartyCode'\nthirdPartyMessage = '$thirdPartyMessage'\ncause = $cause"
    }
}
