package com.vk.analytics

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

/**
 * Every accessor is a no-op or returns its default until init has run.
 */
object AnalyticsPreferences  {
    private var prefs: SharedPreferences? = null

    /**
     * Convenient function to put any additional string into SharedPreferences
     */
    fun putString2(key: String, value: String) {
        if (!TextUtils.isEmpty(key) && prefs != null) {
            prefs!!.edit().putString(key, value).apply()
        }
    }

    /**
     * Convenient function to put any additional boolean into SharedPreferences
     */
    fun putBoolean2(key: String, value: Boolean) {
        if (!TextUtils.isEmpty(key) && prefs != null) {
            prefs!!.edit().putBoolean(key, value).apply()
        }
    }

    /**
     * Convenient function to get any additional string from SharedPreferences
     */
    fun getString2(key: String): String {
        if (!TextUtils.isEmpty(key) && prefs != null) {
            // A missing key reads as "", never null.
            return prefs!!.getString(key, "")!!
        }
        return ""
    }

    /**
     * Convenient function to get any additional boolean from SharedPreferences
     */
    fun getBoolean(key: String): Boolean = if (!TextUtils.isEmpty(key) && prefs != null) prefs!!.getBoolean(key, false) else false

    /**
     * Ints are stored as strings. An unset prefs, a missing key or a non-numeric value all return
     * defaultValue.
     */
    fun getInt(key: String, defaultValue: Int): Int {
        try {
            return prefs!!.getString(key, defaultValue.toString())!!.toInt()
        } catch (ignored: Exception) {

        }

        return defaultValue
    }

    fun init(context: Context) {
        // Only the first context is used. Later calls keep the existing instance.
        if (prefs == null) {
            prefs = context.getSharedPreferences("analytics", Context.MODE_PRIVATE)
        }
    }
}
