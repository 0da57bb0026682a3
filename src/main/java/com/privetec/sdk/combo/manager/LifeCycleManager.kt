/*
 * Forwards activity results to every module registered through loadModules, in the EnumMap's key
 * order. loadModules must run first. Otherwise the lateinit access throws, and that exception is
 * caught and printed.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import android.content.Intent
import com.privetec.sdk.combo.interfaces.ILifeCycle
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.core.utils.printStackTrace
import java.util.EnumMap

internal object LifeCycleManager: ILifeCycle {

    private const val TAG = "LifeCycleManager# "
    private lateinit var lifeCycleMap: EnumMap<Module, ILifeCycle>

    internal fun loadModules(lifeCycleMap: EnumMap<Module, ILifeCycle>) {
        this.lifeCycleMap = lifeCycleMap
    }

    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // One try wraps the whole loop, so an exception from one module is printed and the modules
        // after it are not called.
        try {
           lifeCycleMap.forEach { (module, lifeCycle) ->
               lifeCycle.onActivityResult(activity,requestCode, resultCode, data)
           }
        } catch (e: Exception) {
            printStackTrace { e }
        }
    }
}
