/*
 * A breadcrumb message with category "combo", level INFO and no extra data by default.
 */
package com.privetec.sdk.combo.model.errortracking

public data class EventBreadcrumb(
    public var message: String,
    public var category: String = "combo",
    public var level: EventLevel = EventLevel.INFO,
    public var extra: Map<String, Any>? = null
)
