/*
 * Supplies empty implementations of every activity lifecycle callback, so a subclass overrides
 * only the events it needs and inherits no-ops for the rest.
 */
package com.vk.k

import android.app.Activity
import android.app.Application
import android.os.Bundle

open class ActivityLifecycleListenerAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * The Bundle is the one the activity saves its state into; this default adds nothing to it.
     */
    override fun onActivitySaveInstanceState(activity: Activity, s: Bundle?) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityCreated(activity: Activity, s: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}
}
