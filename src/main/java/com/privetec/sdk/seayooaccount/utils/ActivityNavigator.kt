/*
 * Opens LoginMainActivity, passing hideBack under ParamsKey.LOGIN_BACK_HIDE. When hideBack is true
 * it starts the activity with the Y-axis transition helper, otherwise with the X-axis helper.
 */
package com.privetec.sdk.seayooaccount.utils

import android.app.Activity
import android.content.Intent
import com.privetec.sdk.combo.utils.startActivityXAxisAnim
import com.privetec.sdk.combo.utils.startActivityYAxisAnim
import com.privetec.sdk.seayooaccount.support.ParamsKey
import com.privetec.sdk.seayooaccount.view.LoginMainActivity

internal object ActivityNavigator {
    fun gotoMainLogin(activity: Activity, hideBack: Boolean = false) {
        val intent = Intent(activity, LoginMainActivity::class.java)
        intent.putExtra(ParamsKey.LOGIN_BACK_HIDE, hideBack)
        if (hideBack)
            activity.startActivityYAxisAnim(intent)
        else
            activity.startActivityXAxisAnim(intent)
    }
}
