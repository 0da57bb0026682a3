/*
 * Turns view listener callbacks into cold flows: collecting one installs a listener, each callback
 * forwards an event with non-suspending trySend, and cancelling collection runs awaitClose, which
 * clears the listener. A view keeps one listener of each kind, so two live collections of one kind
 * on a view leave only the later listener active.
 */
package com.privetec.sdk.core.view

import android.view.MotionEvent
import android.view.View
import android.widget.Adapter
import android.widget.AdapterView
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate

@ExperimentalCoroutinesApi
fun View.clicks(): Flow<Unit> = callbackFlow {
    setOnClickListener {
        trySend(Unit)
    }
    awaitClose {
        setOnClickListener(null)
    }
}.conflate() // 收集方处理过慢时只保留最新事件

@ExperimentalCoroutinesApi
fun View.longClicks(): Flow<Unit> = callbackFlow {
    setOnLongClickListener {
        trySend(Unit)
        // Returning true marks the long click as consumed, so no click follows it.
        true
    }
    awaitClose {
        setOnLongClickListener(null)
    }
}.conflate() // 收集方处理过慢时只保留最新事件

@ExperimentalCoroutinesApi
fun View.touches(
    handled: (MotionEvent) -> Boolean = { true }
): Flow<MotionEvent> = callbackFlow {
    setOnTouchListener { _, event ->
        performClick() // perform click
        if (handled(event)) {
            trySend(event)
            true
        } else {
            // Returning false emits nothing and lets the view handle the touch itself.
            false
        }
    }
    awaitClose {
        setOnTouchListener(null)
    }
}.conflate() // 收集方处理过慢时只保留最新事件

/**
 * Returns a [Flow] which emits the adapter position of the item that was clicked.
 */
@ExperimentalCoroutinesApi
fun <T : Adapter> AdapterView<T>.itemClicks(): Flow<Int> = callbackFlow {
    // Uses the same item-click listener slot as itemClickEvents, so collecting both on one view
    // keeps only the latest.
    setOnItemClickListener { _, _, position, _ ->
        trySend(position)
    }
    awaitClose {
        setOnItemClickListener(null)
    }
}.conflate()

/**
 * Returns a [Flow] which emits the item [click][AdapterViewItemClickEvent] event.
 */
@ExperimentalCoroutinesApi
fun <T : Adapter> AdapterView<T>.itemClickEvents(): Flow<AdapterViewItemClickEvent> = callbackFlow {
    setOnItemClickListener { parent, view, position, id ->
        trySend(AdapterViewItemClickEvent(parent, view, position, id))
    }

    awaitClose {
        setOnItemClickListener(null)
    }
}.conflate()
