/*
 * Shows the receiver string as a short toast, relying on ToastUtils.init having been called.
 */
package com.privetec.sdk.core.utils

fun String.showShortToast() = ToastUtils.show(this)
