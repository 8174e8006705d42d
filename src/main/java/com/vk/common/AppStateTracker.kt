package com.vk.common

import android.app.Activity
import android.app.Application
import com.vk.k.ActivityLifecycleListenerAdapter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells whether the app is in the foreground (one of its activities resumed) and which activity that is.
 */
object AppStateTracker : ActivityLifecycleListenerAdapter() {

    /** Hears the app come to the foreground and go to the background. */
    interface Listener {
        fun onAppForeground(activity: Activity)

        fun onAppBackground()
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    /** The resumed activity; null while none is resumed. */
    @JvmStatic
    var currentActivity: Activity? = null
        private set

    private var foreground = false

    @JvmStatic
    fun init(application: Application) = application.registerActivityLifecycleCallbacks(this)

    @JvmStatic
    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
        if (foreground) return
        foreground = true
        listeners.forEach { it.onAppForeground(activity) }
    }

    override fun onActivityPaused(activity: Activity) {
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityStopped(activity: Activity) {
        if (currentActivity != null || !foreground) return
        foreground = false
        listeners.forEach { it.onAppBackground() }
    }
}
