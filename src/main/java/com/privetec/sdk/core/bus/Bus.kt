/*
 * Wraps one shared EventBus that also delivers events to subscribers of their supertypes and drops
 * events without subscribers. Register and unregister check membership first, so repeated calls do
 * nothing.
 */
package com.privetec.sdk.core.bus

import org.greenrobot.eventbus.EventBus

internal object Bus {
    const val tag = "Bus#"
    private val eventBus: EventBus = EventBus.builder()
        .eventInheritance(true)
        .sendNoSubscriberEvent(false)
        .build()

    fun register(any: Any) {
        if (!eventBus.isRegistered(any)) {
            eventBus.register(any)
        }
    }

    fun unregister(any: Any) {
        if (eventBus.isRegistered(any)) {
            eventBus.unregister(any)
        }
    }

    fun post(any: Any) {
        eventBus.post(any)
    }

    /**
     * Sticky events stay cached, so a subscriber registered later still gets the latest one.
     */
    fun postSticky(any: Any) {
        eventBus.postSticky(any)
    }
}
