/*
 * Tracks the application's activities by registering itself for lifecycle callbacks when
 * constructed. Each created activity is added to a weakly keyed map, and it is removed when
 * destroyed. The most recently resumed activity is held weakly as the foreground activity.
 * Resuming, stopping the foreground activity and destroying the last tracked activity each post an
 * event on Bus.
 */
package com.privetec.sdk.combo.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.privetec.sdk.combo.model.AppExitEvent
import com.privetec.sdk.combo.model.AppResumeEvent
import com.privetec.sdk.combo.model.AppStopEvent
import com.privetec.sdk.core.bus.Bus

import java.lang.ref.WeakReference
import java.util.WeakHashMap

class ActivityStack(application: Application) : Application.ActivityLifecycleCallbacks {
    private var mForegroundActivity: WeakReference<Activity>? = null

    val foregroundActivity: Activity?
        get() = mForegroundActivity?.get()
    /**
     * Weak keys let an activity that is garbage collected drop out even without a destroy
     * callback; only membership matters, and the stored value is always true.
     */
    private val activeActivities: WeakHashMap<Activity, Boolean> = WeakHashMap()
    val isAppRunning: Boolean
        get() = activeActivities.isNotEmpty()

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activeActivities[activity] = true
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Replaced on every resume, so if A and then B resume, the result is B even while A is
        // still alive.
        mForegroundActivity = WeakReference(activity)
        Bus.post(AppResumeEvent())
    }

    override fun onActivityStopped(activity: Activity) {
        // Stopping an activity that a newer resume has already replaced posts nothing.
        if (mForegroundActivity?.get() == activity) {
            Bus.post(AppStopEvent())
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        activeActivities.remove(activity)
        // Cleared so foregroundActivity returns null instead of a destroyed activity that the
        // garbage collector has not yet reclaimed.
        if (mForegroundActivity?.get() === activity) {
            mForegroundActivity = null
        }
        // Posted only when the last tracked activity is destroyed, and not when it is only being
        // recreated for a configuration change such as rotation.
        if (activeActivities.isEmpty() && !activity.isChangingConfigurations) {
            Bus.postSticky(AppExitEvent())
        }
    }
}
