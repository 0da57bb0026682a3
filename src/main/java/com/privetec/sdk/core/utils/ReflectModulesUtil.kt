/*
 * Creates objects from class names through ReflectUtils and caches them by name, so each name is
 * tried at most once and later calls get the same object. It also collects the interfaces a class
 * declares.
 */
package com.privetec.sdk.core.utils

internal object ReflectModulesUtil {
    private val objectCacheMap = HashMap<String, Any?>()

    internal fun <T> newInstance(className: String, clazz: T): Any? {
        // A failed creation is cached as null as well
        if (objectCacheMap.containsKey(className)) return objectCacheMap[className]
        var instance: Any? = null
        try {
            instance = ReflectUtils.reflect(className).newInstance().get()
        } catch (e: Exception) {
            LogUtils.e({ "Reflect" }, { "The created object for class $className is null: ${e.message}" })
        }
        // Later calls for this name return the cached value without calling ReflectUtils again.
        objectCacheMap[className] = instance
        return instance
    }

    /**
     * Only interfaces declared directly on clazz and on its immediate superclass are collected,
     * not deeper ancestors or superinterfaces. The linked set keeps their order and drops
     * duplicates.
     */
    internal fun getImplementedInterfaces(clazz: Class<*>): Set<Class<*>> {
        val interfaces = linkedSetOf<Class<*>>()
        interfaces.addAll(clazz.interfaces)
        clazz.superclass?.let { superClass ->
            interfaces.addAll(superClass.interfaces)
        }
        return interfaces
    }
}
