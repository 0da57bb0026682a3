/*
 * Builds a sorted name-to-version map from the IdP and store managers and renders it as one
 * bracketed string.
 */
@file:JvmName("ModuleLoaderKt")

package com.privetec.sdk.combo.utils

import com.privetec.sdk.combo.manager.IdPManager
import com.privetec.sdk.combo.manager.StoreManager

internal fun getVersionedModuleNames(): String {
    // For {a=1.0, b=2.0} this yields "(a/1.0, b/2.0)"; an empty map gives "()".
    return "(" + getCombinedModuleVersions().entries.joinToString(", ") { "${it.key}/${it.value}" } + ")"
}

internal fun getCombinedModuleVersions(): Map<String, String> {
    val idPModuleVersions = IdPManager.getModuleVersionNames()
    val storeModuleVersions = StoreManager.getModuleVersionNames()
    val combinedMap = HashMap<String, String>()
    combinedMap.putAll(idPModuleVersions)
    for ((key, value) in storeModuleVersions) {
        // On a key clash the IdP version wins.
        if (!combinedMap.containsKey(key)) {
            combinedMap[key] = value
        }
    }
    return combinedMap.toSortedMap()
}
