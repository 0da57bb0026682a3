@file:JvmName("ModuleLoaderKt")

package com.privetec.sdk.combo.utils

import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.manager.StoreManager

internal fun getVersionedModuleNames(): String {
    // For example, {a=1.0, b=2.0} gives "(a/1.0, b/2.0)".
    return "(" + getCombinedModuleVersions().entries.joinToString(", ") { "${it.key}/${it.value}" } + ")"
}

internal fun getCombinedModuleVersions(): Map<String, String> {
    val moduleVersionNames1 = IdPManager.getModuleVersionNames()
    val moduleVersionNames2 = StoreManager.getModuleVersionNames()
    val combinedMap = HashMap<String, String>()
    combinedMap.putAll(moduleVersionNames1)
    // IdP versions win when both managers report the same key.
    for ((key, value) in moduleVersionNames2) {
        if (!combinedMap.containsKey(key)) {
            combinedMap[key] = value
        }
    }
    // Sorted by key so the output order is stable.
    return combinedMap.toSortedMap()
}
