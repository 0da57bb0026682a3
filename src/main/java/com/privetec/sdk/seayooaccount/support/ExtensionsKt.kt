/*
 * Holds view and account-storage helpers; the last account round-trips as JSON under one
 * DataStoreUtil key: saving writes it, reading parses it, and deleting stores an empty string that
 * reading treats as no account.
 */
@file:JvmName("ExtensionsKt")

package com.privetec.sdk.seayooaccount.support

import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.privetec.sdk.core.utils.DataStoreUtil
import com.privetec.sdk.core.utils.printStackTrace
import com.privetec.sdk.core.utils.toJson
import com.privetec.sdk.seayooaccount.entity.HistoryAccount
import kotlinx.coroutines.runBlocking

/**
 * Because apply returns the receiver, calls can chain; null and false skip the block.
 */
inline operator fun Boolean?.invoke(exe: () -> Unit) = apply { if (this == true) exe() }

private const val LAST_PRIVETEC_ACCOUNT = "last_privetec_account"

/**
 * One timestamp is shared by every view that uses action, so an accepted click on one view also
 * blocks clicks on the others.
 */
private var lastClickActionTimestamp: Long = 0


/**
 * The getter returns an empty lambda, not the handler that was set.
 */
var View.action: () -> Unit
    get() = {}
    set(value) {
        // Ignore clicks that arrive within 300 ms of the last accepted one
        setOnClickListener {
            // E.g. accepted at 1000 ms, a click at 1250 ms gives 250, which is not over 300, so it
            // is dropped.
            if (System.currentTimeMillis() - lastClickActionTimestamp > 300) {
                lastClickActionTimestamp = System.currentTimeMillis()
                value()
            }
        }
    }


suspend fun DataStoreUtil.getLastPrivetecAccount(): HistoryAccount? {
    val json: String = this.getString(LAST_PRIVETEC_ACCOUNT, "")
    try {
        // Gson returns null for the empty string left by deletion; malformed JSON ends in the
        // catches and also returns null.
        return Gson().fromJson(json, object : TypeToken<HistoryAccount>() {}.type)
    } catch (e: JsonParseException) {
        printStackTrace { e }
    } catch (e: Exception) {
        printStackTrace { e }
    }
    return null
}

suspend fun DataStoreUtil.saveLastPrivetecAccount(privetecAccount: HistoryAccount) {
    this.putString(LAST_PRIVETEC_ACCOUNT, privetecAccount.toJson())
}

fun DataStoreUtil.delLastPrivetecAccount() {
    // runBlocking lets non-suspending callers clear the account but blocks the calling thread
    // until the write ends.
    runBlocking {
        this@delLastPrivetecAccount.putString(LAST_PRIVETEC_ACCOUNT, "")
    }
}
