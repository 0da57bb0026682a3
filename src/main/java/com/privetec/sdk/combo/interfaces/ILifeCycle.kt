/*
 * Lets a component receive activity results; the default body ignores them.
 */
package com.privetec.sdk.combo.interfaces

import android.app.Activity
import android.content.Intent

interface ILifeCycle {
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}
}
