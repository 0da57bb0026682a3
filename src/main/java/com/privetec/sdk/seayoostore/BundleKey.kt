/*
 * Holds string keys for passing an H5 page address and its referer.
 */
package com.privetec.sdk.seayoostore

object BundleKey {
    const val H5_URL = "h5Url"
    const val REFERER = "referer"
}
