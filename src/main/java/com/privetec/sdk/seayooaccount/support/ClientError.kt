/*
 * Client-side error kinds, each paired with the string code it carries.
 */
package com.privetec.sdk.seayooaccount.support

enum class ClientError(val error: String) {
    INVALID_TOKEN("client_invalid_token"),
    NET_ERROR("client_net_error");
}
