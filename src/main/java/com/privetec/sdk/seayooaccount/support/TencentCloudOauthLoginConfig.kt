/*
 * Builds the UIConfigBuild for the one-tap phone-number login page, using a caller-supplied
 * content view as the page body. getCustomUIConfigBuild first derives bottom offsets from integer
 * resources, moves views inside that content view and fills in the host app's label and icon. It
 * then sets the SDK's number, button, protocol, privacy-page and animation options and builds the
 * config. Agreement and privacy links come from GlobalParameters, with bundled defaults. If login
 * is tapped while the protocol box is unticked, the SDK calls back into showPrivacyAlertDialog,
 * whose agree button passes true to the SDK's AuthLoginCallBack.
 */
package com.privetec.sdk.seayooaccount.support

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cmic.gen.sdk.view.AuthLoginCallBack
import com.rich.oauth.core.UIConfigBuild
import com.rich.oauth.util.AuthConstants
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.utils.ConfigKey
import com.privetec.sdk.seayooaccount.utils.DEFAULT_AGREEMENT_URL_VALUE
import com.privetec.sdk.seayooaccount.utils.DEFAULT_PRIVACY_URL_VALUE
import com.privetec.sdk.seayooaccount.utils.HtmlUrlHelper

/**
 * 腾讯云一键登录配置类
 */
internal object TencentCloudOauthLoginConfig {
    private const val tag = "TencentCloudOauthLoginConfig"

    /**
     * Reads the URL from GlobalParameters on every call, with DEFAULT_AGREEMENT_URL_VALUE as the
     * default value.
     */
    private fun getAgreementUrl() = GlobalParameters.getStringValue(
        ConfigKey.PRIVETEC_ACCOUNT_AGREEMENT_URL,
        DEFAULT_AGREEMENT_URL_VALUE
    )

    private fun getPrivacyUrl() = GlobalParameters.getStringValue(
        ConfigKey.PRIVETEC_ACCOUNT_PRIVACY_URL,
        DEFAULT_PRIVACY_URL_VALUE
    )

    /**
     * Returns a raw integer resource; these values go to the SDK unchanged as sizes and offsets
     * and become pixels only where dpToPx is applied.
     */
    private fun getInt(context: Context, resId: Int): Int {
        return context.resources.getInteger(resId)
    }

    /**
     * Preconditions: contentView must contain tv_phone, btn_other_account, iv_game_icon and
     * tv_game_name, and tv_phone and btn_other_account must be children of a RelativeLayout, or
     * the layout-params casts below fail.
     */
    fun getCustomUIConfigBuild(activity: Activity, contentView: View): UIConfigBuild {
        val displayMetrics = activity.resources.displayMetrics
        val densityDpi = displayMetrics.densityDpi
        val context: Context = activity

        val numberColor: Int = ContextCompat.getColor(context, R.color.combo_color_title)
        val _27sdp = getInt(context, R.integer._27sdp)
        val _24sdp = getInt(context, R.integer._24sdp)
        val _9sdp = getInt(context, R.integer._9sdp)
        val _11sdp = getInt(context, R.integer._11sdp)
        val _14sdp = getInt(context, R.integer._14sdp)
        val _18sdp = getInt(context, R.integer._18sdp)
        val _52sdp = getInt(context, R.integer._52sdp)
        val _200sdp = getInt(context, R.integer._200sdp)
        // Offsets stack upward from the screen bottom: the button sits at the sum of three
        // resources, and the number field sits one more gap plus button height above it; with
        // values 18, 52 and 200 these come to 270 and 340.
        val loginBtnBottomMargin = _18sdp + _52sdp + _200sdp;
        val bottomMargin = loginBtnBottomMargin + _18sdp + _52sdp;

        // Screens above 340 dpi get the larger number size; exactly 340 takes the smaller one.
        val numberFieldSize = if (densityDpi > 340)
            _27sdp
        else
            _24sdp

        val builder: UIConfigBuild.Builder = UIConfigBuild.Builder()
        builder.setAuthContentView(contentView)

        val tvPhone = contentView.findViewById<TextView>(R.id.tv_phone)
        val params = tvPhone.layoutParams as RelativeLayout.LayoutParams
        // tv_phone is placed by hand above the SDK's number field at the field offset plus the
        // number size plus 22, e.g. 340 + 24 + 22 = 386 dp, then converted to pixels.
        val numFieldPixels = dpToPx(context, bottomMargin + numberFieldSize + 11*2)
        params.bottomMargin = numFieldPixels // 转换dp为像素
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) // 确保相对于父布局底部对齐
        tvPhone.layoutParams = params

        val otherLayoutParams = contentView.findViewById<View>(R.id.btn_other_account)
            .layoutParams as RelativeLayout.LayoutParams
        // btn_other_account takes the login button's bottom offset, converted to pixels here,
        // while the SDK receives the raw value.
        otherLayoutParams.bottomMargin = dpToPx(context, loginBtnBottomMargin)// 转换dp为像素
        contentView.findViewById<View>(R.id.btn_other_account).layoutParams = otherLayoutParams

        val gameIcon = contentView.findViewById<ImageView>(R.id.iv_game_icon)
        val gameName = contentView.findViewById<TextView>(R.id.tv_game_name)
        // Fills the header with the host app's label and icon before the config is built.
        setAppInfo(activity, gameIcon, gameName)

        //沉浸式状态栏配置
        builder.setStatusBar(0x00FFFFFF, false)

        //是否隐藏FitSystemWindows为False时，页面手机状态栏将直接显示在授权页之上，为True时顶部拔起不直接显示
        builder.setFitsSystemWindows(false)

        //手机号字段颜色配置
        builder.setNumberColor(numberColor)
        //手机号字段字号大小配置
        builder.setNumberSize(numberFieldSize, true)
        //手机号字段X轴方向偏移量，以屏幕中心线为基准
        builder.setNumberOffsetX(0)
        // tv_phone's margin above is derived from this same value, so changing one offset without
        // the other breaks their alignment.
        builder.setNumFieldOffsetY_B(bottomMargin)

        //一键登录按钮背景图片配置
        builder.setLoginBtnBg(R.drawable.combo_theme_button_selector)
        builder.setLoginBtnText(getStringById(R.string.combo_login_nvs_button))
        //一键登录按钮Y轴方向偏移量
        builder.setLogBtnOffsetY_B(loginBtnBottomMargin)
        //一键登录按钮文字大小
        builder.setLoginBtnTextSize(_14sdp)
        //一键登录按钮文字粗体设置
        builder.setLoginBtnTextBold(true)
        //一键登录按钮宽、高配置
        builder.setLoginBtnWidth(1000)
        // The height reuses the _52sdp value that also separates the number field offset from the
        // button offset.
        builder.setLoginBtnHight(_52sdp)
        //一键登录按钮文字颜色配置
        builder.setLoginBtnTextColor(Color.WHITE)



        // 是否默认勾选
        builder.setProtocolSelected(false)
        // 未勾选协议登陆按钮的反馈方式
        builder.setUnCheckWay(AuthConstants.AUTHUNCHECKWAY_SECONDAUTHDIALOG)


        // The same labels name the two SDK links and fill the two placeholders of the consent
        // sentence below.
        val protocolText = getStringById(R.string.combo_login_user_agreements_text_nvs)
        val privacyText = getStringById(R.string.combo_login_privacy_policy_text_nvs)
        builder.setProtocol(protocolText, getAgreementUrl())
        builder.setSecondProtocol(privacyText, getPrivacyUrl())

        val textContent = String.format(
            getStringById(R.string.combo_login_agreements_nvs_text),
            protocolText, privacyText
        )
        builder.setPrivacyContentText(textContent)

        builder.setPrivacyBookSymbol(true)
        val smallPrivacySize = if (densityDpi > 340)
            _11sdp
        else
            _9sdp

        // Places the consent text under the button: the button offset minus twice (text size + 4),
        // minus the gap, e.g. 270 - (9 + 4) * 2 - 18 = 226.
        val privacyBottomOffset = loginBtnBottomMargin - (smallPrivacySize + 4) * 2 - _18sdp
        builder.setPrivacyOffsetY_B(privacyBottomOffset)
        // 设置隐私条款文字距离屏幕左边的间距
        builder.setPrivacyMarginLeft(_27sdp)
        // 设置隐私条款文字距离屏幕右边的间距
        builder.setPrivacyMarginRight(_27sdp)
        // 设置隐私条款文字字号
        builder.setPrivacyTextSize(smallPrivacySize)



        //协议文字字体颜色
        builder.setPrivacyColor(
            ContextCompat.getColor(context, R.color.combo_theme_color),
            (0xFFADB1CA).toInt()
        )
        //设置隐私条款整体居中(包括多行时)，设置此属性后，setPrivacyOffsetX_B 接口将失效
        builder.setIsGravityCenter(false)
        //CheckBox与隐私条款位置配置
        builder.setCheckBoxLocation(0) //0:checkbox靠协议左侧头部对齐  1:checkbox居协议区域中下  -1:checkbox居协议区域中上
        builder.setCheckBoxImageWidth(_14sdp) //checkbox的宽和高


        builder.setPrivacyNavTextColor(Color.BLACK)
        builder.setPrivacyNavTextSize(_14sdp)
        builder.setPrivacyNavReturnBackClauseLayoutResID(R.layout.privetec_account_oauth_privacy_title_layout)
        builder.setClauseStatusColor(0x00FF007F)
        builder.setPrivacyTheme(R.style.Theme_MaterialComponents_DayNight_NoActionBar)


        // The lambda's context is the one the SDK passes in, which shadows the activity-based
        // context above, so the dialog is built with the SDK's context.
        builder.setUncheckDialogAuthLoginListener { context: Context, callBack: AuthLoginCallBack ->
            LogUtils.d(tag,"showPrivacyAlertDialog call")
            TencentCloudOauthLoginConfig.showPrivacyAlertDialog(context, callBack)
        }

        /*
         * 【拉起页面切换动画】
         * builder.setAuthPageActIn(入场动画, 出场动画)
         * builder.setAuthPageActOut(入场动画, 出场动画)
         */
        builder.setAuthPageActIn("anim_translate_y_fade_in", "anim_translate_y_fade_out")
        // Entry and exit both use the same pair of animation names.
        builder.setAuthPageActOut("anim_translate_y_fade_in", "anim_translate_y_fade_out")

        //隐藏导航栏底部虚拟键盘，该属性为true时为全面屏手机全屏展示
        builder.setBottomNavigationHidden(true)

        return builder.build()
    }


    /**
     * Cancel passes no listener, so the callback is never called from it; only agree calls
     * onAuthLoginCallBack(true).
     */
    private fun showPrivacyAlertDialog(context: Context, callBack: AuthLoginCallBack) {
        val dialog = AlertDialog(context)
        val title = context.getString(R.string.combo_privacy_policy_dialog_title)
        dialog.setContentTitle(title)

        dialog.setLeftButtonText(context.getString(R.string.combo_cancel_button), null)

        dialog.setRightButtonText(
            context.getString(R.string.combo_privacy_policy_dialog_agree_button),
            object : AlertDialog.AlertDialogRightListener {
                override fun onRightClickListener() {
                    callBack.onAuthLoginCallBack(true)
                }
            }
        )

        // The centered body view is filled with the clickable agreement and privacy text before
        // show().
        val view = dialog.getContentView(Gravity.CENTER);

        HtmlUrlHelper.formatDialogProtocolUrl(context, view)

        dialog.show()
    }

    /**
     * Converts using the device density and truncates toward zero, e.g. 386 dp at density 2.75
     * gives 1061.5, returned as 1061.
     */
    private fun dpToPx(context: Context, dp: Int): Int {
        val metrics = context.resources.displayMetrics
        val pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics)
        return pixels.toInt()
    }

    private fun setAppInfo(
        activity: Activity,
        gameIcon: ImageView,
        gameName: TextView
    ) {
        val packageManager = activity.packageManager
        val packageName = activity.packageName
        try {
            // API 33 and above take the ApplicationInfoFlags overload, and older levels take the
            // int-flag overload.
            val applicationInfo = if (Build.VERSION.SDK_INT >= 33) {
                packageManager.getApplicationInfo(
                    packageName,
                    PackageManager.ApplicationInfoFlags.of(
                        PackageManager.GET_META_DATA.toLong()
                    )
                )
            } else {
                packageManager.getApplicationInfo(
                    packageName,
                    PackageManager.GET_META_DATA
                )
            }
            gameName.text = packageManager.getApplicationLabel(applicationInfo).toString()
            val applicationIcon = packageManager.getApplicationIcon(applicationInfo)
            gameIcon.setImageDrawable(applicationIcon)
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package only logs the stack trace, leaving the icon and name views
            // unchanged.
            e.printStackTrace()
        }
    }

}
