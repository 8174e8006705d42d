/*
 * Keeps one app-wide analytics facade that records the app version and an initialized flag, then
 * passes user details and activity resume and pause events to each object in listeners, in list
 * order. initialize must run before the other calls for the state to be set: it stores the version
 * and then calls setUser itself. getFingerprintHash combines that version with the device build
 * fingerprint, so before initialize the hashed text begins with "null_".
 */
package com.vk.analytics

import android.app.Activity
import android.os.Build
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object AnalyticsHelper : AnalyticsHelper1 {
    private val listeners: MutableList<AnalyticsHelper1> = ArrayList()
    private var initialized = false
    private var version: String? = null

    enum class Type (val key: String) {
        HOCKEY_APP("ha"), SENTRY("sentry"), COUNT_LY("countly")
    }

    @JvmStatic
    fun initialize(activity: Activity, version: String, enableDebugLegacyLogs: Boolean, uid: String, tools: List<String>?) {
        initialized = true

        AnalyticsHelper.version = version

        // Each tool string is compared with the Type keys; a null list or an unknown key is
        // skipped without error.
        tools?.forEach { tool ->
            if (tool == Type.HOCKEY_APP.key) {

            } else if (tool == Type.COUNT_LY.key) {

            } else if (tool == Type.SENTRY.key) {

            }
        }
        // Runs after the flag and version are set, so listeners reached through setUser see a
        // fully initialized helper.
        setUser(activity, enableDebugLegacyLogs, uid)
    }

    @JvmStatic
    fun isInitialized(): Boolean {
        return initialized
    }

    override fun onActivityResumed(activity: Activity) {
        listeners.forEach {
            it.onActivityResumed(activity)
        }
    }

    /**
     * Set user detail for analytic plugins
     */
    override fun setUser(activity: Activity, enableLegacyLogs: Boolean, userId: String) {
        listeners.forEach {
            it.setUser(activity, enableLegacyLogs, userId)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        listeners.forEach {
            it.onActivityPaused(activity)
        }
    }

    /**
     * Returns null only when the platform has no MD5 provider.
     */
    private fun md5(s: String): String? {
        try {
            val md:MessageDigest = MessageDigest.getInstance("MD5")
            val messageDigest: ByteArray = md.digest(s.toByteArray())
            // Signum 1 reads the digest as a positive number, so the hex text never carries a
            // minus sign.
            val number = BigInteger(1, messageDigest)
            var hashText = number.toString(16)
            // Zero pad it to the full 32 chars.
            while (hashText.length < 32) {
                hashText = "0$hashText"
            }
            return hashText
        }
        catch (ignored: NoSuchAlgorithmException) {
        }
        return null
    }

    fun getFingerprintHash(): String? {
        return md5("$version${"_"}${Build.FINGERPRINT}")
    }
}
