/*
 * Six empty maps, one per capability interface, keyed by the Module enum, so each capability can
 * hold at most one implementation per module. Every instance gets its own fresh maps from the
 * defaults.
 */
package com.privetec.sdk.combo.utils

import com.privetec.sdk.combo.interfaces.IAnalytics
import com.privetec.sdk.combo.interfaces.IErrorTracking
import com.privetec.sdk.combo.interfaces.IIdP
import com.privetec.sdk.combo.interfaces.ILifeCycle
import com.privetec.sdk.combo.interfaces.IShare
import com.privetec.sdk.combo.interfaces.IStore
import com.privetec.sdk.combo.model.Module
import java.util.EnumMap

/**
 * Being a data class, copy() reuses the same map objects, so changes through a copy show in the
 * original, and equality compares map contents.
 */
data class ModuleMaps(
    val idPMap: EnumMap<Module, IIdP> = EnumMap(Module::class.java),
    val analyticsMap: EnumMap<Module, IAnalytics> = EnumMap(Module::class.java),
    val errorTrackingMap: EnumMap<Module, IErrorTracking> = EnumMap(Module::class.java),
    val storeMap: EnumMap<Module, IStore> = EnumMap(Module::class.java),
    val shareMap: EnumMap<Module, IShare> = EnumMap(Module::class.java),
    val lifeCycleMap: EnumMap<Module, ILifeCycle> = EnumMap(Module::class.java),
)
