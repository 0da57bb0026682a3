/*
 * Inflates a ViewBinding chosen by the owner's generic superclass through reflection, so a generic
 * base class can create its binding without knowing the concrete type. It walks from the runtime
 * class up through its superclasses. It then invokes the first matching binding class's static
 * inflate(LayoutInflater).
 */
package com.privetec.sdk.core.utils

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Inflates the ViewBinding named by the generic superclass of an activity or view.
 */
object ViewBindingUtil {

    /**
     * Finds the first ViewBinding type argument up the owner's class chain and calls its static
     * inflate(LayoutInflater).
     */
    @Suppress("UNCHECKED_CAST")
    fun <VB : ViewBinding> inflateWithGeneric(owner: Any, inflater: LayoutInflater): VB {
        var clazz: Class<*>? = owner.javaClass
        while (clazz != null) {
            val type = clazz.genericSuperclass
            // Only parameterized superclasses carry type arguments. An argument that is still a
            // type variable is not a Class, so it is skipped.
            if (type is ParameterizedType) {
                type.actualTypeArguments.forEach { argument ->
                    if (argument is Class<*> && ViewBinding::class.java.isAssignableFrom(argument)) {
                        return argument.getMethod("inflate", LayoutInflater::class.java)
                            .invoke(null, inflater) as VB
                    }
                }
            }
            // Climbing further lets a non-generic subclass still find the argument on an ancestor.
            clazz = clazz.superclass
        }
        // Reached only when no ancestor, up to Object, supplies a concrete ViewBinding class.
        throw IllegalArgumentException("No ViewBinding type argument on ${owner.javaClass.name}")
    }
}
