/*
 * Routes the SDK's error-tracking interface to the Sentry Android client. setup reads
 * SentryConfiguration and, only when tracking is enabled and a DSN is set, initializes Sentry with
 * a release string, environment, cache directory and PII flag. Sentry's own diagnostics are sent
 * through an ILogger object into LogUtils. Afterwards the setters write user, tags, extras,
 * breadcrumbs, contexts and fingerprint to Sentry's global scope. The two capture methods either
 * send with that scope or, given an EventScope, apply its fields through the shared configureScope
 * helper in a per-event callback; none of them check whether setup ran first.
 */
package com.privetec.sdk.sentry

import android.content.Context

import com.privetec.sdk.combo.interfaces.IErrorTracking
import com.privetec.sdk.combo.model.errortracking.EventBreadcrumb
import com.privetec.sdk.combo.model.errortracking.EventLevel
import com.privetec.sdk.combo.model.errortracking.EventScope
import com.privetec.sdk.core.utils.AppUtils
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.printStackTrace

import io.sentry.Attachment
import io.sentry.Breadcrumb
import io.sentry.ILogger
import io.sentry.IScope
import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid
import io.sentry.protocol.User

import java.io.File

/**
 * @description 基于Sentry的错误追踪
 */
internal class SentryTracking : IErrorTracking {

    /**
     * Prefix supplied lazily to every LogUtils call here, including those made from sentryLogger.
     */
    val tag = "SentryTracking# "

    override fun setup(context: Context) {
        // If either condition fails, initialize is never called, and every later method still
        // calls into Sentry.
        if (SentryConfiguration.enabled && SentryConfiguration.sentryDsn.isNotEmpty()) {
            LogUtils.d({ tag }) { "Using cached sentry data to initialize sentry" }

            initialize(context)
        } else {
            LogUtils.w({ tag }) { "Sentry track disabled, initialization skipped" }
        }
    }

    private fun initialize(context: Context) {
        try {
            LogUtils.i({ tag }) { "initialize(...) called" }

            // release version
            val versionCode = AppUtils.getAppVersionCode(context).toString()
            val versionName = AppUtils.getAppVersionName(context)
            // Example: version code 12 and name "1.2.0" give the release "12_1.2.0".
            val releaseVersion = "${versionCode}_${versionName}"
            // environment
            val environment = SentryConfiguration.environment

            LogUtils.i({ tag }) { "Initialize [ ${releaseVersion} , ${environment} ]" }
            LogUtils.i({ tag }) { "sentryDsn: ${SentryConfiguration.sentryDsn}" }

            // The options lambda runs inside init; each blank value is left unset so Sentry keeps
            // its own default.
            SentryAndroid.init(context, sentryLogger, { options ->
                // setting dsn
                if (SentryConfiguration.sentryDsn.isNotBlank()) {
                    // setup only checked isNotEmpty, so a whitespace-only DSN reaches here but is
                    // not applied.
                    options.dsn = SentryConfiguration.sentryDsn
                }
                // setting release version
                if (releaseVersion.isNotBlank()) {
                    options.release = releaseVersion
                }
                // setting environment
                if (environment.isNotBlank()) {
                    LogUtils.d({ tag }) { "Sentry environment: $environment" }
                    options.environment = environment
                }
                // enable scope sync
                options.isEnableScopeSync = true
                // enable debug mode
                options.isDebug = SentryConfiguration.debug
                // cache directory path, in order to preserve the cached data
                // when needed, such as when the application is offline.
                options.cacheDirPath = context.cacheDir.absolutePath

                // Set to true to send also personal identifiable information
                options.isSendDefaultPii = SentryConfiguration.isSendDefaultPii
            })
        } catch (e: Exception) {
            // Exceptions and Errors alike are logged and swallowed, so a failed init never
            // propagates to setup's caller.
            printStackTrace { e }
        } catch (e: Error) {
            printStackTrace { e }
        }
    }

    override fun setUser(id: String, extra: Map<String, String>?) {
        val user = User()
        user.id = id
        // extra may be null and is handed to the user data unchanged.
        user.setData(extra)
        Sentry.setUser(user)
    }

    override fun setTags(tagMap: Map<String, String>) {
        // Each entry becomes a separate global tag; repeating a key replaces its earlier value.
        for (tag in tagMap) {
            Sentry.setTag(tag.key, tag.value)
        }
    }

    override fun setBreadcrumbs(breadcrumbs: List<EventBreadcrumb>) {
        // Only breadcrumbs are passed, so every other configureScope parameter stays null and is
        // skipped.
        Sentry.configureScope { scope ->
            configureScope(scope, breadcrumbs = breadcrumbs)
        }
    }

    override fun setContexts(contextMap: Map<String, Any>){
        Sentry.configureScope { scope ->
            configureScope(scope, contextMap = contextMap)
        }
    }

    override fun setExtra(extra: Map<String, String>) {
        for (entry in extra) {
            // Extras go straight to the global scope rather than through configureScope's extra
            // parameter.
            Sentry.setExtra(entry.key, entry.value)
        }
    }

    override fun setFingerprint(fingerprint: List<String>) {
        Sentry.configureScope { scope ->
            configureScope(scope, fingerprint = fingerprint)
        }
    }

    override fun captureMessage(message: String, eventLevel: EventLevel, eventScope: EventScope?) {
        LogUtils.d({ tag }) { "trackMessage : [ ${message} , ${eventLevel} , ${eventScope?.description} ]" }

        // With no EventScope the message carries only the global scope; otherwise the callback
        // adds this event's contexts, tags, breadcrumbs, attachments and fingerprint.
        if (eventScope == null) {
            Sentry.captureMessage(message, eventLevel.toSentryLevel())
        } else {
            Sentry.captureMessage(message, eventLevel.toSentryLevel()) { scope ->
                configureScope(
                    scope,
                    contextMap = eventScope.contextMap,
                    tagMap = eventScope.tagMap,
                    breadcrumbs = eventScope.breadcrumbs,
                    attachments = eventScope.attachments,
                    fingerprint = eventScope.fingerprint
                )
            }
        }

    }

    override fun captureException(throwable: Throwable, eventScope: EventScope?) {
        // Only the throwable's message is logged, and it may be null.
        LogUtils.d({ tag }) { "trackException : [ ${throwable.message} ]" }
        if (eventScope == null) {
            Sentry.captureException(throwable)
        } else {
            Sentry.captureException(throwable) { scope ->
                configureScope(
                    scope,
                    contextMap = eventScope.contextMap,
                    tagMap = eventScope.tagMap,
                    breadcrumbs = eventScope.breadcrumbs,
                    attachments = eventScope.attachments,
                    fingerprint = eventScope.fingerprint
                )
            }
        }
    }

    /**
     * Every null or empty argument is skipped, so callers pass only what they want to change.
     * Steps run in this order: contexts, tags, breadcrumbs, attachments, extras, fingerprint. The
     * capture methods never pass extra.
     */
    private fun configureScope(
        scope: IScope,
        contextMap: Map<String, Any>? = null,
        tagMap: Map<String, Any>? = null,
        breadcrumbs: List<EventBreadcrumb>? = null,
        attachments: List<File>? = null,
        extra: Map<String, String>? = null,
        fingerprint: List<String>? = null
    ) {
        if (!contextMap.isNullOrEmpty()) {
            for (context in contextMap) {
                // The try wraps a single entry, so one failing context does not stop the remaining
                // entries or the later steps.
                try {
                    // Every branch makes the same call; the smart cast picks the String, Number,
                    // Boolean or Object overload of setContexts.
                    when (val value = context.value) {
                        is String -> {
                            scope.setContexts(context.key, value)
                        }

                        is Int, is Long, is Float, is Double -> {
                            // Only these four number types are passed as Number; Short, Byte and
                            // other numbers fall through to the Object branch.
                            scope.setContexts(context.key, value)
                        }

                        is Boolean -> {
                            scope.setContexts(context.key, value)
                        }

                        else -> {
                            // 未考虑此类型, 直接按 Object 设置
                            scope.setContexts(context.key, value)
                        }
                    }
                } catch (e: Exception) {
                    printStackTrace { e }
                }
            }
        }

        if (!tagMap.isNullOrEmpty()) {
            for (tag in tagMap) {
                // Tag values are stringified, e.g. 3 becomes "3".
                scope.setTag(tag.key, tag.value.toString())
            }
        }
        if (!breadcrumbs.isNullOrEmpty()) {
            for (item in breadcrumbs) {
                // Each EventBreadcrumb is copied into a new Sentry Breadcrumb: message, category,
                // level, then its extra entries one key at a time.
                val breadcrumb = Breadcrumb(item.message)
                breadcrumb.category = item.category
                breadcrumb.level = item.level.toSentryLevel()
                val extra = item.extra
                if (!extra.isNullOrEmpty()) {
                    for (entry in extra) {
                        breadcrumb.setData(entry.key, entry.value)
                    }
                }
                scope.addBreadcrumb(breadcrumb)
            }
        }
        if (!attachments.isNullOrEmpty()) {
            for (file in attachments) {
                // Files that do not exist are skipped without a log line; existing ones are
                // attached by path.
                if (file.exists()) {
                    LogUtils.d({ tag }) { "adding the attachment file: ${file.absolutePath}" }
                    scope.addAttachment(Attachment(file.absolutePath))
                }
            }
        }
        if (!extra.isNullOrEmpty()) {
            for (entry in extra) {
                scope.setExtra(entry.key, entry.value)
            }
        }

        if (!fingerprint.isNullOrEmpty()) {
            // Sets the fingerprint that Sentry uses to group this scope's events.
            scope.setFingerprint(fingerprint)
        }
    }

    /**
     * Bridges Sentry's internal logging to LogUtils; isEnabled follows SentryConfiguration.debug,
     * the same flag that sets options.isDebug.
     */
    private val sentryLogger = object : ILogger {
        override fun log(level: SentryLevel, message: String, vararg args: Any?) {
            // All three overloads flatten their arguments into one string and pass it to the
            // private log below.
            log(level, "${level} , $message , ${args}")
        }

        override fun log(level: SentryLevel, message: String, throwable: Throwable?) {
            log(level, "${level} , $message , $throwable")
        }

        override fun log(
            level: SentryLevel,
            throwable: Throwable?,
            message: String,
            vararg args: Any?
        ) {
            log(level, "${level} ,  $throwable , $message , $args")
        }

        override fun isEnabled(level: SentryLevel?): Boolean {
            return SentryConfiguration.debug
        }

        private fun log(level: SentryLevel?, logMessage: String) {
            val sentryLog = "sentryLog : [ ${logMessage} ]"
            // DEBUG, INFO, WARNING, ERROR and FATAL each map to a LogUtils level; the empty else
            // branch drops anything else, such as null.
            when (level) {
                SentryLevel.DEBUG -> LogUtils.d({ tag }) { sentryLog }
                SentryLevel.INFO -> LogUtils.i({ tag }) { sentryLog }
                SentryLevel.WARNING -> LogUtils.w({ tag }) { sentryLog }
                SentryLevel.ERROR, SentryLevel.FATAL -> LogUtils.e({ tag }) { sentryLog }
                else -> {}
            }
        }
    }
}
