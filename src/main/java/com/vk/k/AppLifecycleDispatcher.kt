/*
 * Tracks activity lifecycle events to decide when the whole app enters or leaves the foreground,
 * and relays those transitions to registered observers. register must be called once with the
 * Application so LifecycleCallbacks starts updating the shared counters, foreground flag and last
 * activity. Observers are notified from those callbacks. Observers added later are caught up
 * immediately if the app is already foreground.
 */
package com.vk.k

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object AppLifecycleDispatcher {

    abstract class Observer {

        open fun onActivityCreated(activity: Activity) {}
        open fun onAppForeground(activity: Activity) {}
        open fun onAppPaused() {}
        open fun onAppBackground() {}

    }

    private class LifecycleCallbacks : ActivityLifecycleListenerAdapter() {
        override fun onActivityCreated(activity: Activity, s: Bundle?) {
            // Counts activities created but not yet destroyed; background is reported only when
            // this returns to zero.
            activityCount++
            lastActivity = WeakReference(activity)

            for (observer in observers) {
                observer.onActivityCreated(activity)
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            activityCount--
            if (activityCount == 0) {
                for (observer in observers) {
                    observer.onAppBackground()
                }
            }
        }

        override fun onActivityPaused(activity: Activity) {
            // The one-second delay absorbs activity switches: A pauses (1→0), B resumes (0→1)
            // within the delay, so the check sees 1 and reports no pause.
            resumedCount--

            // If no activity has resumed after the delay, the app has left the foreground
            mainHandler.postDelayed({
                if (resumedCount == 0 && isForeground) {
                    isForeground = false
                    for (observer in observers) {
                        observer.onAppPaused()
                    }
                }
            }, 1000)
        }

        override fun onActivityResumed(activity: Activity) {
            // Captured before updating so observers fire only on a false→true transition,
            // including after a delayed pause cleared the flag.
            val fg = isForeground
            resumedCount++
            isForeground = resumedCount > 0
            lastActivity = WeakReference(activity)

            if (!fg) {
                Log.d(tag, "onAppForeground!")
                for (observer in observers) {
                    observer.onAppForeground(activity)
                }
            }
        }
    }

    private val tag = javaClass.simpleName

    /**
     * Posts the delayed pause check on the main thread, where lifecycle callbacks also run.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private var activityCount = 0
    private var resumedCount = 0

    /**
     * Volatile so threads other than the main thread read the latest foreground state.
     */
    @Volatile
    var isForeground: Boolean = false
        private set
    private var lastActivity = WeakReference<Activity?>(null)

    /**
     * Copy-on-write lets observers be added while callbacks iterate, without concurrent
     * modification errors.
     */
    private val observers = CopyOnWriteArrayList<Observer>()

    fun register(app: Application) {
        app.registerActivityLifecycleCallbacks(LifecycleCallbacks())
    }

    fun addObserver(observer: Observer) {
        observers.add(observer)
        // A late observer gets onAppForeground at once, but only while the app is foreground and
        // the activity has not been collected.
        val activity = lastActivity.get()
        if (isForeground && activity != null) {
            observer.onAppForeground(activity)
        }
    }

    /**
     * Returns the weak reference itself, so callers must call get() and handle null.
     */
    fun getLastActivity() = lastActivity
}
