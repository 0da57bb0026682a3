/*
 * Contract for an error-tracking backend. It is set up with a Context, collects user, extra, tag,
 * breadcrumb, fingerprint and context data, and then reports messages or exceptions.
 */
package com.privetec.sdk.combo.interfaces

import android.content.Context
import com.privetec.sdk.combo.model.errortracking.EventBreadcrumb
import com.privetec.sdk.combo.model.errortracking.EventLevel
import com.privetec.sdk.combo.model.errortracking.EventScope

interface IErrorTracking {
    fun setup(context: Context)

    /**
     * extra defaults to null, so a caller may set a user by id alone.
     */
    fun setUser(id: String, extra: Map<String, String>? = null)

    fun setExtra(extra: Map<String, String>)

    fun setTags(tagMap: Map<String, String>)

    /** 设置事件追踪面包屑标记 */
    fun setBreadcrumbs(breadcrumbs: List<EventBreadcrumb>)

    fun setFingerprint(fingerprint: List<String>)

    fun setContexts(contextMap: Map<String, Any>)

    /**
     * A message needs a level, while the scope defaults to null and may be left out.
     */
    fun captureMessage(
        message: String,
        eventLevel: EventLevel,
        eventScope: EventScope? = null
    )

    fun captureException(throwable: Throwable, eventScope: EventScope? = null)
}
