/*
 * Enumerates features, each paired with a fixed integer code from 0 to 4.
 */
package com.privetec.sdk.api.model.options

enum class Feature(val value: Int) {
    UPDATE_GAME(0),
    QUIT(1),
    PRODUCT_QUANTITY(2),
    PRIVETEC_ACCOUNT(3),
    CONTACT_SUPPORT(4),
}
