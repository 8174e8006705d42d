/*
 * Runs a background thread that starts itself on construction and serves a Looper through a
 * Handler. Callers of looper, post, postDelayed and removeCallbacks block on a shared lock until
 * run has created the Handler and set ready, and only then hand work to it.
 */
package com.vk.core.c

import android.os.Handler
import android.os.Looper
import com.dalsaza.lite.utils.L

/**
 * Поток с Handler и Looper
 */
class WorkerThread(threadName: String) : Thread(threadName) {
    private val lock = java.lang.Object()
    private var handler: Handler? = null
    private var ready = false
    val looper: Looper
        get() {
            synchronized(lock) {
                while (!ready) {
                    try {
                        // Woken by the notifyAll in run; an interrupt here becomes
                        // IllegalStateException, so the getter never returns without a looper.
                        lock.wait()
                    } catch (e: InterruptedException) {
                        throw IllegalStateException(e)
                    }
                }
                return handler!!.looper
            }
        }

    init {
        start()
    }

    fun post(r: Runnable) {
        postDelayed(r, 0)
    }

    fun postDelayed(r: Runnable, delay: Long) {
        synchronized(lock) {
            while (!ready) {
                try {
                    // Unlike the looper getter, an interrupt is only logged and the wait resumes,
                    // so the runnable is still posted once the thread is ready.
                    lock.wait()
                } catch (ignored: InterruptedException) {
                    L.d("interrupted", ignored)
                }

            }
            if (handler != null) {
                // A delay of zero or less posts at once; post passes 0 and lands here.
                if (delay <= 0L) {
                    handler!!.post(r)
                } else {
                    handler!!.postDelayed(r, delay)
                }
            }
        }
    }

    fun removeCallbacks(r: Runnable) {
        synchronized(lock) {
            while (!ready) {
                try {
                    lock.wait()
                } catch (e: InterruptedException) {
                    L.d("interrupted ", e)
                }

            }
            handler?.removeCallbacks(r)
        }
    }

    override fun interrupt() {
        synchronized(lock) {
            if (handler != null) {
                // Passing null drops every pending callback and message of this Handler.
                handler!!.removeCallbacksAndMessages(null)
            }
        }
        try {
            // Skipped before run has set ready or when the thread is already interrupted; any
            // exception thrown here is swallowed.
            if (ready && !isInterrupted) {
                super.interrupt()
            }
        } catch (ignored: Exception) {
        }

    }

    override fun run() {
        // Must come before the Handler is created, because Handler() binds to the current thread's
        // Looper.
        Looper.prepare()
        handler = Handler()
        synchronized(lock) {
            lock.notifyAll()
            ready = true
        }
        Looper.loop()
    }
}
