/*
 * Wraps a Class loaded by name and, after newInstance, the object obtained from it. Callers chain
 * reflect, newInstance and get. The wrapper never changes: newInstance returns a fresh
 * ReflectUtils that carries the instance.
 */
package com.privetec.sdk.core.utils

/**
 * Reflection helper: ReflectUtils.reflect(className).newInstance().get().
 */
class ReflectUtils private constructor(private val type: Class<*>, private val obj: Any? = null) {

    /**
     * Creates an instance through the no-argument constructor; a Kotlin object yields its
     * INSTANCE.
     */
    fun newInstance(): ReflectUtils {
        // A Kotlin object exposes a static INSTANCE field of its own type. Reading it with a null
        // receiver returns the existing singleton instead of constructing a second one.
        val instanceField = type.declaredFields.firstOrNull { it.name == "INSTANCE" && it.type == type }
        val created = instanceField?.get(null) ?: type.getDeclaredConstructor().let {
            // Lets private no-argument constructors be called. A class that has no such
            // constructor makes getDeclaredConstructor throw NoSuchMethodException.
            it.isAccessible = true
            it.newInstance()
        }
        return ReflectUtils(type, created)
    }

    /** The wrapped object. */
    fun get(): Any? = obj

    companion object {
        /** Wraps the class of the given name; throws ClassNotFoundException when it is absent. */
        fun reflect(className: String): ReflectUtils = ReflectUtils(Class.forName(className))
    }
}
