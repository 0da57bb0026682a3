/*
 * Resolves resources by name at runtime through Resources.getIdentifier in the given context's
 * package, so code can reach resources without compile-time R references. Each typed getter looks
 * up the id first and fetches the value only when the id is nonzero. Otherwise it falls back to 0,
 * 0f, an empty string or null.
 */
package com.privetec.sdk.core.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * Looks resources up by name in the application's package; an unknown name gives 0 (or null).
 */
object RIdUtils {

    /**
     * Returns 0 when no resource of that type and name exists in context.packageName. Every value
     * getter below checks for that 0.
     */
    private fun identifier(context: Context, name: String, type: String): Int =
        context.resources.getIdentifier(name, type, context.packageName)

    fun getLayoutId(context: Context, name: String): Int = identifier(context, name, "layout")

    fun getId(context: Context, name: String): Int = identifier(context, name, "id")

    fun getStyleId(context: Context, name: String): Int = identifier(context, name, "style")

    fun getDrawableId(context: Context, name: String): Int = identifier(context, name, "drawable")

    fun getDrawable(context: Context, name: String): Drawable? =
        getDrawableId(context, name).takeIf { it != 0 }?.let { ContextCompat.getDrawable(context, it) }

    fun getColorId(context: Context, name: String): Int = identifier(context, name, "color")

    /**
     * A miss returns 0, which is also the ARGB value of fully transparent black, so a caller
     * cannot tell the two apart.
     */
    fun getColor(context: Context, name: String): Int =
        getColorId(context, name).takeIf { it != 0 }?.let { ContextCompat.getColor(context, it) } ?: 0

    fun getStringId(context: Context, name: String): Int = identifier(context, name, "string")

    fun getString(context: Context, name: String): String =
        getStringId(context, name).takeIf { it != 0 }?.let { context.getString(it) } ?: ""

    /**
     * Integer resources have no separate id helper, so the lookup is done inline here.
     */
    fun getInt(context: Context, name: String): Int =
        identifier(context, name, "integer").takeIf { it != 0 }?.let { context.resources.getInteger(it) } ?: 0

    fun getAnimId(context: Context, name: String): Int = identifier(context, name, "anim")

    fun getDimenId(context: Context, name: String): Int = identifier(context, name, "dimen")

    /**
     * getDimension converts the value to pixels for the current display metrics. For example, 8dp
     * on a screen of density 2.0 gives 16f.
     */
    fun getDimen(context: Context, name: String): Float =
        getDimenId(context, name).takeIf { it != 0 }?.let { context.resources.getDimension(it) } ?: 0f
}
