/*
 * Serializable record of a past login with its last login time.
 */
package com.privetec.sdk.seayooaccount.entity

import java.io.Serializable

class HistoryAccount( val userId : String, val mobile : String, val token : String, val lastLoginTime : Long ) :
    Serializable
