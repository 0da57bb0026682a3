package com.privetec.sdk

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.ComboSDKError
import com.privetec.sdk.api.model.options.StartOptions
import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.model.account.User
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

const val GAME_ID = "demo_game"
const val PUBLISHABLE_KEY = "pk_demo"

/** Runs the main looper until the condition holds, while IO threads do their work. */
fun idleUntil(timeoutMs: Long = 15_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** The SDK's guard drops a second call within 500 ms, as it would a double tap. */
fun pauseLikeAPlayer() = Thread.sleep(600)

/** The game's part: onApplicationCreate, then start from a running activity. */
fun startGame(server: StandInServer, key: String = PUBLISHABLE_KEY): Activity {
    ComboSDK.onApplicationCreate(RuntimeEnvironment.getApplication())
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    ComboSDK.start(activity, StartOptions(server.gameId, key, server.endpoint))
    return activity
}

/** Calls login and waits for its one callback. */
fun loginResult(activity: Activity): Pair<Any?, ComboSDKError?> {
    var result: Pair<Any?, ComboSDKError?>? = null
    ComboSDK.login(activity) { login, error -> result = login to error }
    idleUntil { result != null }
    return result!!
}

/** The text of the last toast, shown through the SDK's toast layout. */
fun latestToastText(): String =
    (org.robolectric.shadows.ShadowToast.getLatestToast().view as android.widget.TextView).text.toString()

/** Installs WeChat, signed as the real OpenSDK checks it. */
fun installWeChat() {
    val certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
        .getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
    shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
        packageName = "com.tencent.mm"
        @Suppress("DEPRECATION")
        signatures = arrayOf(Signature(certificate))
        applicationInfo = ApplicationInfo().apply {
            packageName = "com.tencent.mm"
            metaData = Bundle().apply { putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000) }
        }
    })
}

/**
 * Puts [user] into the SDK as IdPManager's sign-in does with the Combo backend's answer; null for
 * none. The login module's own tests cover how a user gets there: with the module in the build,
 * loginResult(activity) can take the place of signIn.
 */
fun setSignedInUser(user: User?) =
    IdPManager::class.java.getDeclaredField("user").apply { isAccessible = true }.set(null, user)

/** Signs [comboId] in on [server]: a user with an identity token the server issued. */
fun signIn(server: StandInServer, comboId: String = "combo_1"): User =
    User(comboId, "privetec_account", "ext_$comboId", "Player", server.issueIdentityToken(comboId), "0",
        false, "", false, "").also(::setSignedInUser)
