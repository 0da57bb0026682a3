/*
 * Sends error reports to every tracker registered per Module, adding shared tags, extras and a
 * per-event scope. loadModules must run first to supply the tracker map. setup then configures
 * each tracker once with built-in tags (SDK version, distro, device id, optional variant) and the
 * module versions. setUser, setBreadcrumbs and the capture methods forward to every tracker in the
 * map. Info, warning and error reports built from a Throwable go through tracking, which derives a
 * grouping key from the cause and may drop the event entirely.
 */
package com.privetec.sdk.combo.manager

import android.content.Context
import com.privetec.sdk.SDK_VERSION
import com.privetec.sdk.combo.interfaces.IErrorTracking
import com.privetec.sdk.combo.model.Module
import com.privetec.sdk.combo.model.account.User
import com.privetec.sdk.combo.model.error.convert
import com.privetec.sdk.combo.model.error.matched
import com.privetec.sdk.combo.model.error.cause.ServerError
import com.privetec.sdk.combo.model.error.cause.UserCancelled
import com.privetec.sdk.combo.model.error.cause.base.ThirdPartyError
import com.privetec.sdk.combo.model.errortracking.EventBreadcrumb
import com.privetec.sdk.combo.model.errortracking.EventLevel
import com.privetec.sdk.combo.model.errortracking.EventScope
import com.privetec.sdk.combo.utils.Variant
import com.privetec.sdk.combo.utils.getCombinedModuleVersions
import com.privetec.sdk.core.utils.DeviceUtils
import com.privetec.sdk.core.utils.LogUtils
import java.util.EnumMap

object ErrorTrackingManager {
    private val tag = "ErrorTrackingManager# "
    /**
     * Set only after every tracker has been configured, so any later setup call is ignored.
     */
    private var initialized: Boolean = false

    /**
     * Assigned by loadModules. Any method that iterates it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var errorTrackingMap: EnumMap<Module, IErrorTracking>

    internal fun loadModules(errorTrackingMap: EnumMap<Module, IErrorTracking>) {
        this.errorTrackingMap = errorTrackingMap
    }

    fun setup(context: Context, distro: String) {
        if (initialized) {
            LogUtils.i({ tag }) { "already initialized, skipping setup" }
            return
        }

        val builtInTags = createBuiltInTags(distro)
        // Module versions are sent as a single extra string, not as tags.
        val builtInExtra = mapOf(Constants.MODULE_VERSIONS to getFormatModulesVersion())

        errorTrackingMap.forEach { (_, errorTracking) ->
            errorTracking.setup(context)
            errorTracking.setTags(builtInTags)
            errorTracking.setExtra(builtInExtra)
        }

        initialized = true
    }

    /**
     * Each entry becomes key/value on its own line, e.g. entries a→1.0 and b→2.0 give a/1.0 and
     * b/2.0 joined by a newline.
     */
    private fun getFormatModulesVersion(): String {
        val modules = getCombinedModuleVersions()
        val versionEntries = modules.map { (key, value) -> "$key/$value" }
        return versionEntries.joinToString("\n")
    }

    private fun createBuiltInTags(distro: String): Map<String, String> {
        val basicTags = mutableMapOf<String, String>(
            Constants.SDK_ANDROID_VERSION to SDK_VERSION,
            Constants.DISTRO to distro,
            Constants.DEVICE_ID to DeviceUtils.getDeviceId(),
        )

        val variant = Variant.getVariant()
        // The variant tag is omitted when null or blank.
        if (!variant.isNullOrBlank()) {
            basicTags[Constants.VARIANT] = variant
        }

        return basicTags
    }

    /**
     * A null user changes nothing, so it does not clear a user or idp tag set earlier.
     */
    fun setUser(user: User?) {
        if (user != null) {
            errorTrackingMap.forEach { (_, errorTracking) ->
                errorTracking.setUser(user.comboId)
                errorTracking.setTags(mapOf(Constants.IDP to user.idp))
            }
        }
    }

    fun setBreadcrumbs(breadcrumbs: List<EventBreadcrumb>) {
        errorTrackingMap.forEach { (_, errorTracking) ->
            errorTracking.setBreadcrumbs(breadcrumbs)
        }
    }

    fun captureMessage(message: String, level: EventLevel, callback: ((EventScope) -> Unit)? = null) {
        val scope = EventScope()
        callback?.invoke(scope)
        // Set after the callback runs, so it overrides any value the callback put under this key.
        // captureException does the same with ExceptionError.
        scope.tagMap[Constants.COMBO_ERROR] = "InternalMessage"
        errorTrackingMap.forEach { (_, errorTracking) ->
            errorTracking.captureMessage(message, level, scope)
        }
    }

    fun captureInfo(throwable: Throwable, callback: ((EventScope) -> Unit)? = null) {
        tracking(throwable, EventLevel.INFO, callback)
    }

    fun captureWarning(throwable: Throwable, callback: ((EventScope) -> Unit)? = null) {
        tracking(throwable, EventLevel.WARNING, callback)
    }

    fun captureError(throwable: Throwable, callback: ((EventScope) -> Unit)? = null) {
        tracking(throwable, EventLevel.ERROR, callback)
    }

    fun captureException(throwable: Throwable, callback: ((EventScope) -> Unit)? = null) {
        val scope = EventScope()
        callback?.invoke(scope)
        scope.tagMap[Constants.COMBO_ERROR] = "ExceptionError"
        errorTrackingMap.forEach { (_, errorTracking) ->
            errorTracking.captureException(throwable, scope)
        }
    }

    /**
     * One scope is built and shared by all trackers. The callback runs once, before any tags are
     * filled in.
     */
    private fun tracking(throwable: Throwable, level: EventLevel, callback: ((EventScope) -> Unit)? = null) {
        val scope = EventScope()
        callback?.invoke(scope)

        errorTrackingMap.forEach { (_, errorTracking) ->
            var comboError: String
            var message: String

            // The skip checks below don't depend on the tracker. Because forEach is inline, each
            // return exits tracking itself, so it fires on the first tracker and no tracker gets
            // the event.
            if (throwable is com.privetec.sdk.combo.model.error.InternalError) {
                val cause = throwable.cause
                // The key is the cause's simple class name, e.g. a cause of IOException gives
                // IOException. With no cause it falls back to InternalError.
                comboError = cause?.javaClass?.simpleName ?: "InternalError"

                // Skipped errors stop reporting to all remaining trackers
                if (
                    throwable.matched(ServerError::class.java)
                    || throwable.matched(UserCancelled::class.java)
                ) {
                    LogUtils.i({ tag }) { "skip upload sentry event, cause = $throwable" }
                    return
                } else if (throwable.convert(ThirdPartyError::class.java)?.let {
                        if (!it.enableTracking) {
                            LogUtils.i({ tag }) { "Tracking disabled for this error: $throwable" }
                            true
                        } else {
                            comboError += " | ${it.moduleName}"
                            false
                        }
                    } == true
                ) {
                    return
                }

                message = "$comboError\n$throwable"
                scope.tagMap[Constants.COMBO_ERROR] = comboError
                // The fingerprint equals the key, so events group by cause class (plus module
                // name) rather than by message text.
                scope.fingerprint = mutableListOf(comboError)
            } else {
                comboError = "UnInternalError"
                // Non-internal throwables get a fixed key and no fingerprint. The message is the
                // simple class name, then the throwable's message on a new line, which prints
                // "null" when there is none.
                message = "${throwable.javaClass.simpleName} \n${throwable.message}"
                scope.tagMap[Constants.COMBO_ERROR] = comboError
            }

            errorTracking.captureMessage(message, level, scope)
        }
    }

    /**
     * Key names for the tags and extras sent to every tracker.
     */
    object Constants {
        const val MODULE_VERSIONS = "combo.sdk.modules"
        const val SDK_ANDROID_VERSION = "combo.sdk.android_version"
        const val VARIANT = "combo.variant"
        const val DISTRO = "combo.distro"
        const val IDP = "combo.idp"
        const val COMBO_ERROR = "combo.sdk.error"
        const val DEVICE_ID = "combo.device_id"
    }
}
