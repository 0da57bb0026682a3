/*
 * Models announcement events as a sealed hierarchy whose only case is Closed.
 */
package com.privetec.sdk.combo.model

sealed class AnnouncementsEvent {
    object Closed: AnnouncementsEvent()
}
