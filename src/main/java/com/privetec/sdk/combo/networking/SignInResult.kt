/*
 * Turns a sign-in JSON body into a User. Gson first parses it as SignIn.Response using
 * SignInResponseToken, and then ComboClient.convertUser maps that response.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.networking.model.SignIn
import com.privetec.sdk.core.utils.printStackTrace

internal object SignInResult : (String) -> User {
    override fun invoke(it: String): User {
        val response = try {
            val gson = Gson()
            gson.fromJson<SignIn.Response>(
                it,
                SignInResponseToken().type,
            )
        } catch (e: JsonParseException) {
            printStackTrace { e }
            null
        } catch (e: Exception) {
            printStackTrace { e }
            null
        }
        // A parse exception is printed and leaves null, so the assertion throws before convertUser
        // runs.
        return ComboClient.convertUser(response!!)
    }
}
