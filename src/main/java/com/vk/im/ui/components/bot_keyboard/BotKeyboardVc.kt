/*
 * Shows a bot keyboard as a grid in a RecyclerView and swaps keyboards with a short
 * fade-and-shrink animation. createView builds the view from the current keyboard and callback.
 * setKeyboard and setCallback may run before it, and then they only store values that createView
 * uses later. Once the view exists, the first keyboard change is bound at once; later changes fade
 * out over 75 ms, rebind the adapter and grid, then fade back in over 150 ms.
 */
package com.vk.im.ui.components.bot_keyboard

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.vk.im.engine.models.conversations.BotKeyboard
import com.vk.im.engine.models.conversations.defaultBotKeyboard
import com.vk.im.ui.R

class BotKeyboardVc(private val context: Context) {

    private val defaultCallback = DefaultBotKeyboardCallback()

    /**
     * Set in createView and used elsewhere only after checking that container is not null.
     */
    private lateinit var adapter: BotKeyboardAdapter
    private lateinit var recycler: RecyclerView
    private var container: View? = null

    private var keyboard: BotKeyboard = defaultBotKeyboard()
    private var callback: BotKeyboardCallback = defaultCallback
    /**
     * True until the first bindKeyboard call, so the first keyboard set after the view exists
     * appears without animation.
     */
    private var isInitialBind = true

    fun getContainer(): View? {
        return container
    }

    fun createView(context: Context): View {
        val container = LayoutInflater.from(context).inflate(R.layout.vkim_bot_keyboard, null)

        adapter = BotKeyboardAdapter(context, callback, keyboard)

        recycler = container.findViewById(R.id.vkim_bot_keyboard)
        val lm = GridLayoutManager(context, keyboard.columnCount)
        lm.spanSizeLookup = BotKeyboardSpanSizeLookup(keyboard)
        recycler.layoutManager = lm
        recycler.adapter = adapter

        recycler.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Work is posted only when the size changes, not on every layout pass that keeps
                // the same bounds, and posting runs it after the current layout finishes.
                if (oldBottom - oldTop != bottom - top || oldRight - oldLeft != right - left) {
                    recycler.post(LayoutChangeRunnable(this@BotKeyboardVc))
                }
            }
        })
        this.container = container
        return container
    }

    fun setKeyboard(newKeyboard: BotKeyboard) {
        // An equal keyboard is ignored, so repeated updates with the same data start no animation.
        if (this.keyboard == newKeyboard) {
            return
        }
        this.keyboard = newKeyboard

        if (container == null) {
            return
        }

        if (isInitialBind) {
            bindKeyboard(newKeyboard)
            return
        }

        animateOut(recycler, 75L) {
            bindKeyboard(newKeyboard)
            animateIn(recycler, 150L)
        }
    }

    fun setCallback(newCallback: BotKeyboardCallback) {
        this.callback = newCallback

        if (container == null) {
            return
        }

        adapter.setCallback(newCallback)
    }

    private fun bindKeyboard(keyboard: BotKeyboard) {
        isInitialBind = false
        adapter.setKeyboard(keyboard)
        // A new layout manager is built because the column count and span lookup come from the
        // keyboard; a switch from 3 to 4 columns, for example, needs a fresh grid.
        val lm = GridLayoutManager(context, keyboard.columnCount)
        lm.spanSizeLookup = BotKeyboardSpanSizeLookup(keyboard)
        recycler.layoutManager = lm
    }

    private fun animateIn(view: View, duration: Long) {
        val animator = view.animate()
        // Cancelling first stops any animation still running on the view before it fades back in
        // after a 16 ms delay.
        animator.cancel()
        animator.setInterpolator(AccelerateDecelerateInterpolator())
                .setStartDelay(16)
                .setDuration(duration)
                .scaleY(1f)
                .scaleX(1f)
                .alpha(1f)
                .setListener(null)
                .start()
    }

    private fun animateOut(view: View, duration: Long, onEnd: () -> Unit) {
        val animator = view.animate()
        animator.cancel()
        animator.scaleX(0.95f)
                .scaleY(0.95f)
                .alpha(0f)
                .setDuration(duration)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setListener(AnimationEndListener(view, onEnd))
                .start()
    }
}
