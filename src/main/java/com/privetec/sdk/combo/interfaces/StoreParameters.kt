/*
 * Groups the endpoint, game id, key and distro passed to store setup.
 */
package com.privetec.sdk.combo.interfaces

data class StoreParameters(
    //服务端地址
    val endpoint: String,
    //游戏id
    val gameId: String,
    val publishableKey: String,
    //渠道
    val distro: String
)
