/*
 * Checks that ComboSDK.onActivityResult forwards results to modules loaded into LifeCycleManager.
 * Calls made before the game starts, and calls with no module taking results, must not throw. Once
 * an ILifeCycle stub is loaded for Module.QQ, a call must reach it exactly once with the same
 * request code and Intent.
 */
package com.privetec.sdk

import android.app.Activity
import android.content.Intent
import com.privetec.sdk.api.ComboSDK
import com.privetec.sdk.combo.interfaces.ILifeCycle
import com.privetec.sdk.combo.manager.LifeCycleManager
import com.privetec.sdk.combo.model.Module
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.EnumMap

@RunWith(RobolectricTestRunner::class)
class ActivityResultTest : ServerTest() {
    @Test
    fun activityResultsReachTheModulesThatTakeThem() {
        // Before the modules are loaded, and with none of this build's modules taking results.
        ComboSDK.onActivityResult(Robolectric.buildActivity(Activity::class.java).get(), 1, Activity.RESULT_OK, null)
        val activity = startGame(server)
        ComboSDK.onActivityResult(activity, 2, Activity.RESULT_OK, null)

        // A module implementing ILifeCycle, as ModuleLoader hands it over.
        val results = mutableListOf<Pair<Int, Intent?>>()
        val data = Intent("result")
        // An EnumMap needs its key class when it is constructed.
        LifeCycleManager.loadModules(EnumMap<Module, ILifeCycle>(Module::class.java).apply {
            put(Module.QQ, object : ILifeCycle {
                override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
                    results += requestCode to data
                }
            })
        })
        ComboSDK.onActivityResult(activity, 3, Activity.RESULT_OK, data)
        // Only request 3 is recorded, because the earlier calls came before the stub was loaded.
        // Intent does not override equals, so the pair matches only when the very same Intent was
        // passed through.
        assertEquals(listOf(3 to data), results)
    }
}
