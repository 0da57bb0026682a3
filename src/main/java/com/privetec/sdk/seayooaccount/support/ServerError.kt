/*
 * Pairs each server error constant with its raw string.
 */
package com.privetec.sdk.seayooaccount.support

enum class ServerError(val error: String) {
    INVALID_TICKET("invalid_ticket"),
    INVALID_TOKEN("invalid_token")
}
