/*
 * Holds the game id passed to an identity provider's setup.
 */
package com.privetec.sdk.combo.interfaces

data class IdPParameters(
    //游戏id
    val gameId: String
)
