/*
 * Turns a consent sentence into text with two clickable links, one opening the agreement page and
 * one opening the privacy page through startWebContentActivity. Two public entry points choose
 * different sentence resources, and both hand off to one private formatter. Only the dialog entry
 * point accepts a null TextView. Link URLs are read from GlobalParameters when a link is tapped,
 * falling back to the bundled defaults.
 */
package com.privetec.sdk.seayooaccount.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.combo.utils.startWebContentActivity
import com.privetec.sdk.seayooaccount.R

internal object HtmlUrlHelper {
    /**
     * Called from onClick, so the URL is read when the link is tapped and not when the text is
     * built.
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
     * Called with the privacy dialog's body view, which may be null, in which case nothing is set.
     */
    fun formatDialogProtocolUrl(activity: Context, textView: TextView?) {
        val baseWord = activity.resources.getString(R.string.combo_login_agreements_dialog_text)
        formatProtocolUrl(activity, textView, baseWord)
    }

    fun formatProtocolUrl(activity: Context, textView: TextView) {
        val baseWord = activity.resources.getString(R.string.combo_login_agreements_default_text)
        formatProtocolUrl(activity, textView, baseWord)
    }

    /**
     * The base string needs two placeholders for the labels, and each label's first occurrence in
     * the result becomes its link range, so both labels must appear in the formatted text.
     */
    private fun formatProtocolUrl(activity: Context, textView: TextView?, baseWord: String) {
        val agreementLabel = activity.getString(R.string.combo_login_user_agreements_text)
        val privacyLabel = activity.getString(R.string.combo_login_privacy_policy_text)

        val info = java.lang.String.format(baseWord, agreementLabel, privacyLabel)
        val spanInfo = SpannableStringBuilder(info)
        val agreementStart: Int = info.indexOf(agreementLabel)
        val privacyStart: Int = info.indexOf(privacyLabel)

        spanInfo.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                // 跳转到HTML路径
                activity.startWebContentActivity(getAgreementUrl())
            }

            // Only the color is set and super is not called, so the link keeps the theme color but
            // gets no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(activity, R.color.combo_theme_color)
            }
        }, agreementStart, agreementStart + agreementLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spanInfo.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                // 跳转到HTML路径
                activity.startWebContentActivity(getPrivacyUrl())
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(activity, R.color.combo_theme_color)
            }
        }, privacyStart, privacyStart + privacyLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView?.text = spanInfo
        // LinkMovementMethod lets taps reach the ClickableSpans, and the transparent highlight
        // suppresses the pressed-link background color.
        textView?.movementMethod =  LinkMovementMethod.getInstance()
        textView?.highlightColor = ContextCompat.getColor(activity, R.color.transparent)

    }

}
