/*
 * Extension functions that resolve a resource by the name in the receiver string. Each one
 * forwards to the RIdUtils method of the same name, passing the context first and the string as
 * the name. The functions ending in Id return resource identifiers, while getDrawable, getColor,
 * getString, getInt and getDimen return the resource values.
 */
package com.privetec.sdk.core.utils

import android.content.Context
import android.graphics.drawable.Drawable

fun String.getLayoutId(context: Context): Int {
    return RIdUtils.getLayoutId(context, this)
}

fun String.getId(context: Context): Int {
    return RIdUtils.getId(context, this)
}

fun String.getStyleId(context: Context): Int {
    return RIdUtils.getStyleId(context, this)
}

fun String.getDrawableId(context: Context): Int {
    return RIdUtils.getDrawableId(context, this)
}

/**
 * The nullable result from RIdUtils is passed through unchanged.
 */
fun String.getDrawable(context: Context): Drawable? {
    return RIdUtils.getDrawable(context, this)
}

fun String.getColorId(context: Context): Int {
    return RIdUtils.getColorId(context, this)
}

/**
 * Returns the color value, not its identifier; use getColorId for that.
 */
fun String.getColor(context: Context): Int {
    return RIdUtils.getColor(context, this)
}

fun String.getStringId(context: Context): Int {
    return RIdUtils.getStringId(context, this)
}

fun String.getString(context: Context): String {
    return RIdUtils.getString(context, this)
}

fun String.getInt(context: Context): Int {
    return RIdUtils.getInt(context, this)
}

fun String.getAnimId(context: Context): Int {
    return RIdUtils.getAnimId(context, this)
}

fun String.getDimenId(context: Context): Int {
    return RIdUtils.getDimenId(context, this)
}

fun String.getDimen(context: Context): Float {
    return RIdUtils.getDimen(context, this)
}
