/*
 * Five severity levels, declared from DEBUG up to FATAL, so ordinals rise with severity.
 */
package com.privetec.sdk.combo.model.errortracking

public enum class EventLevel {
    DEBUG, INFO, WARNING, ERROR, FATAL
}
