/*
 * Checks how the served sdk_language_mode parameter sets the SDK's language. The tests read that
 * language from the Accept-Language header of a later backend call. The helper waits up to 5 s for
 * LanguageLocalization.languageCode to reach the expected value, then makes one getDownloadUrl
 * call and returns that request's header. Mode cn gives Chinese on an English system, and mode en
 * gives English on a Chinese one. Mode i18n follows a preference saved earlier through
 * LanguageManager.
 */
package com.privetec.sdk

import android.app.Activity
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.api.model.options.LanguagePreference
import com.privetec.sdk.api.model.options.StartOptions
import com.privetec.sdk.combo.manager.LanguageManager
import com.privetec.sdk.core.utils.LanguageLocalization
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/**
 * Waits until the SDK's language is [expected] (start sets it up from the served parameters), then
 * returns the Accept-Language of the game's next call to the Combo backend.
 */
private fun StandInServer.acceptLanguageOnceSetTo(expected: String): String? {
    // A wait that times out is swallowed, so the request is still made and the caller's assertion
    // shows the header actually sent.
    runCatching { idleUntil(5_000) { LanguageLocalization.languageCode == expected } }
    var done = false
    ComboSDK.getDownloadUrl { _, _ -> done = true }
    idleUntil { done }
    return requestsTo("/v1/client/download").last().getHeader("Accept-Language")
}

/** The system language is English (Robolectric's default). */
@RunWith(RobolectricTestRunner::class)
class LanguageTest : ServerTest() {
    @Test
    fun theSystemLanguageHoldsUntilTheServedModeCnSetsChinese() {
        server.parameters["sdk_language_mode"] = "cn"
        ComboSDK.onApplicationCreate(RuntimeEnvironment.getApplication())
        // A first launch: no parameters yet, so the language follows the system's.
        idleUntil { LanguageLocalization.languageCode == "en" }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ComboSDK.start(activity, StartOptions(GAME_ID, PUBLISHABLE_KEY, server.endpoint))

        assertEquals("zh-cn", server.acceptLanguageOnceSetTo("zh-cn"))
        // The parameters request went out before the served mode applied, so it still carries the
        // system language.
        assertEquals("en", server.requestsTo("/v1/client/parameters").single().getHeader("Accept-Language"))
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class EnglishLanguageModeTest : ServerTest() {
    @Test
    fun theServedModeEnSetsEnglishOnAChineseSystem() {
        server.parameters["sdk_language_mode"] = "en"
        startGame(server)
        assertEquals("en", server.acceptLanguageOnceSetTo("en"))
    }
}

/** The system language is English (Robolectric's default). */
@RunWith(RobolectricTestRunner::class)
class SavedLanguagePreferenceTest : ServerTest() {
    @Test
    fun theServedModeI18nFollowsTheSavedPreference() {
        server.parameters["sdk_language_mode"] = "i18n"
        ComboSDK.onApplicationCreate(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Saved by the SDK's own setter (no ComboSDK call reaches it), as in an earlier session.
        val saved = LanguageManager.setLanguagePreference(activity, LanguagePreference.ChineseSimplified)
        // start must find the preference already stored, so the test waits for the save to
        // complete first.
        idleUntil { saved.isCompleted }
        ComboSDK.start(activity, StartOptions(GAME_ID, PUBLISHABLE_KEY, server.endpoint))

        assertEquals("zh-cn", server.acceptLanguageOnceSetTo("zh-cn"))
    }
}
