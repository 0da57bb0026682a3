/*
 * Captures the generic type SignIn.Response so Gson can deserialize JSON into it.
 */
package com.privetec.sdk.combo.networking

import com.google.gson.reflect.TypeToken
import com.privetec.sdk.combo.networking.model.SignIn

class SignInResponseToken:
    TypeToken<SignIn.Response>()
