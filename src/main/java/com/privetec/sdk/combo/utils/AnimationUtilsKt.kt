/*
 * Kotlin extension functions that open or finish activities with custom transition animations,
 * exposed to Java under the class name AnimationUtilsKt. The X and Y variants only pick a pair of
 * animation resources and delegate to the two general functions.
 */
@file:JvmName("AnimationUtilsKt")

package com.privetec.sdk.combo.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

import androidx.core.app.ActivityOptionsCompat

import com.privetec.sdk.R

fun Context.startActivityWithAnimation(intent: Intent, enterAnim: Int, exitAnim: Int) {
    try {
        val compat = ActivityOptionsCompat.makeCustomAnimation(this, enterAnim, exitAnim)
        // If no activity matches the intent, the exception is printed and swallowed, so the caller
        // sees no error.
        startActivity(intent, compat.toBundle())
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

fun Activity.finishWithAnimation(enterAnim: Int, exitAnim: Int) {
    finish()
    // Called after finish() so the given animations replace the default closing transition.
    overridePendingTransition(enterAnim, exitAnim)
}

fun Context.startActivityXAxisAnim(intent: Intent) {
    startActivityWithAnimation(
        intent,
        R.anim.anim_translate_x_fade_in,
        R.anim.anim_translate_x_fade_out
    )
}

fun Activity.finishXAxisAnim() {
    // Closing reuses the same resource pair as opening.
    finishWithAnimation(
        R.anim.anim_translate_x_fade_in,
        R.anim.anim_translate_x_fade_out
    )
}

fun Context.startActivityYAxisAnim(intent: Intent) {
    startActivityWithAnimation(
        intent,
        R.anim.anim_translate_y_fade_in,
        R.anim.anim_translate_y_fade_out
    )
}

fun Activity.finishYAxisAnim() {
    finishWithAnimation(
        R.anim.anim_translate_y_fade_in,
        R.anim.anim_translate_y_fade_out
    )
}
