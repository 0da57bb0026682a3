/*
 * Starts a game without logging in and calls ComboSDK.authRealName. The callback must return no
 * result and the login-required message. No activity may be started, so a player without an
 * identity token never sees the form.
 */
package com.privetec.sdk

import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.ComboSDKError
import com.privetec.sdk.api.model.result.AuthRealNameResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthRealNameWithoutLoginTest : ServerTest() {
    @Test
    fun withoutLoginAuthRealNameReportsThatLoginIsRequired() {
        val activity = startGame(server)
        var result: Pair<AuthRealNameResult?, ComboSDKError?>? = null
        ComboSDK.authRealName(activity) { authResult, error -> result = authResult to error }
        idleUntil { result != null }

        assertNull(result!!.first)
        assertEquals(activity.getString(R.string.combo_login_required_error), result!!.second!!.userMessage)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
