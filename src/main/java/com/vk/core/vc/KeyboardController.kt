/*
 * Tracks the software keyboard through bottom window insets, tells registered observers when it
 * shows or hides, and remembers its height for each screen configuration. onInsetsChanged is the
 * entry point. It records the inset, caches keyboard-sized values in memory, persists them to
 * shared preferences, and then notifies observers. getKeyboardHeight reads that cache, filling it
 * from preferences on first use.
 */
package com.vk.core.vc

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.util.LongSparseArray
import com.vk.core.extensions.set
import com.vk.core.util.AppContextHolder
import com.vk.core.util.Screen
import java.util.concurrent.CopyOnWriteArrayList

object KeyboardController {

    interface KeyboardObserver {
        fun onKeyboardShown(keyboardHeight: Int)
        fun onKeyboardHidden()
    }

    /**
     * An inset must exceed this height to count as a keyboard; anything at or below it is treated
     * as hidden.
     */
    private val keyboardThreshold = Screen.dp(100)
    private val keyboardHeights = LongSparseArray<Int>()
    private var lastBottomInset = 0
    private val observers = CopyOnWriteArrayList<KeyboardObserver>()
    private val preferencesDelegate = lazy {
        AppContextHolder.context.getSharedPreferences("keyboard_heights", Context.MODE_PRIVATE)
    }

    private val preferences: SharedPreferences by preferencesDelegate

    // Packs the current screen configuration into a single key
    private val configKey: Long
        get() = Screen.width().toLong().shl(32)
            .or(Screen.height().toLong()).shl(16)
            .or(Screen.densityDpi().toLong())
    val isKeyboardVisible: Boolean
        get() = isAboveThreshold(lastBottomInset)

    private fun isAboveThreshold(height: Int) = height > keyboardThreshold

    /**
     * The latest inset is always recorded, so repeats can be skipped. Only keyboard-sized values
     * are cached and persisted, stored under the configuration key written as a string.
     */
    private fun saveKeyboardHeight(bottom: Int) {
        lastBottomInset = bottom
        if (!isAboveThreshold(bottom)) return
        keyboardHeights[configKey] = bottom
        preferences.edit().putInt(configKey.toString(), bottom).apply()
    }

    fun addObserver(observer: KeyboardObserver) = observers.add(observer)

    fun removeObserver(observer: KeyboardObserver) = observers.remove(observer)

    private fun loadKeyboardHeights(from: LongSparseArray<Int>) = from.apply {
        preferences.all.keys.forEach {
            this[it.toLong()] = preferences.getInt(it, Screen.realWidth() / 2)
        }
    }

    /**
     * Equal consecutive bottoms are ignored, so observers hear once per change. For example, going
     * from 0 to 800 reports shown with 800, and going back to 0 reports hidden.
     */
    fun onInsetsChanged(insets: Rect) {
        if (lastBottomInset == insets.bottom) return
        saveKeyboardHeight(insets.bottom)

        if (isAboveThreshold(insets.bottom)) {
            notifyKeyboardShown(lastBottomInset)
        } else {
            notifyKeyboardHidden()
        }
    }

    private fun notifyKeyboardShown(height: Int) {
        observers.forEach { it.onKeyboardShown(height) }
    }

    private fun notifyKeyboardHidden() {
        observers.forEach { it.onKeyboardHidden() }
    }

    /**
     * Preferences are read only while the cache is empty. For an unseen configuration the result
     * is defaultHeight, or half the real screen width when none is given.
     */
    fun getKeyboardHeight(defaultHeight: Int? = null): Int {
        if (keyboardHeights.size() == 0) {
            loadKeyboardHeights(keyboardHeights)
        }
        return keyboardHeights[configKey, defaultHeight ?: (Screen.realWidth() / 2)]
    }
}
