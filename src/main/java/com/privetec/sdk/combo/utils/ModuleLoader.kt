/*
 * Turns a list of module names into instances and files each instance under every known interface
 * it implements, then hands the filled maps to the callback. Names map to Module entries, each
 * entry's class is created reflectively, and the instance is cast into the matching map.
 */
package com.privetec.sdk.combo.utils

import com.privetec.sdk.combo.interfaces.IAnalytics
import com.privetec.sdk.combo.interfaces.IErrorTracking
import com.privetec.sdk.combo.interfaces.IIdP
import com.privetec.sdk.combo.interfaces.ILifeCycle
import com.privetec.sdk.combo.interfaces.IShare
import com.privetec.sdk.combo.interfaces.IStore
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.core.utils.ReflectModulesUtil

internal object ModuleLoader {

    fun initModuleList(modules: List<String>, complete: (ModuleMaps) -> Unit) {
        val moduleMaps = ModuleMaps()
        val moduleEnumMap = Module.values().associateBy { it.moduleName }
        modules.forEach { moduleName ->
            val module = moduleEnumMap[moduleName] ?: return@forEach

            val instance = ReflectModulesUtil.newInstance(module.className, Any::class.java) ?: return@forEach
            ReflectModulesUtil.getImplementedInterfaces(instance.javaClass).forEach {interface_ ->
                when (interface_) {
                    IIdP::class.java -> moduleMaps.idPMap[module] = instance as IIdP
                    IAnalytics::class.java -> moduleMaps.analyticsMap[module] = instance as IAnalytics
                    IErrorTracking::class.java -> moduleMaps.errorTrackingMap[module] = instance as IErrorTracking
                    IStore::class.java -> moduleMaps.storeMap[module] = instance as IStore
                    IShare::class.java -> moduleMaps.shareMap[module] = instance as IShare
                    ILifeCycle::class.java -> moduleMaps.lifeCycleMap[module] = instance as ILifeCycle
                }
            }
        }
        // Runs on the calling thread once, even when every name was skipped.
        complete(moduleMaps)
    }
}
