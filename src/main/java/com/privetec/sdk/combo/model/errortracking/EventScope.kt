/*
 * Mutable holder for an error event's context, tags, breadcrumbs, attachments, extra values and
 * fingerprint, each replaceable through a public var.
 */
package com.privetec.sdk.combo.model.errortracking

import java.io.File

public class EventScope {
    public var contextMap: MutableMap<String, Any> = mutableMapOf()
    public var tagMap: MutableMap<String, Any> = mutableMapOf()
    public var breadcrumbs: List<EventBreadcrumb> = mutableListOf()
    public var attachments: MutableList<File> = mutableListOf()
    public var extra: MutableMap<String, Any> = mutableMapOf()
    public var fingerprint: List<String> = mutableListOf()

    /**
     * trimIndent drops the blank first and last lines, so the result is a single line, and
     * fingerprint is not part of it.
     */
    public val description: String
        get() = """
        EventData{ context:$contextMap , tag:$tagMap , breadcrumb:$breadcrumbs ,extra:$extra , attachment:$attachments }
    """.trimIndent()
}
