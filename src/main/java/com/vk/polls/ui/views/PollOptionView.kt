package com.vk.polls.ui.views

import android.animation.ValueAnimator
import android.content.Context
import android.widget.TextView
import com.vk.poll.views.LevelUpdateListener
import com.vk.poll.views.PollResultRateDrawable

/**
 * One answer of a poll: its text over a bar that grows to the answer's share of the votes.
 */
class PollOptionView(context: Context) : TextView(context) {
    private val rate = PollResultRateDrawable(RATE_COLOR)

    init {
        background = rate
    }

    fun enableClicks(enable: Boolean) {
        isClickable = enable
        isEnabled = enable
    }

    /** Animates the bar to the share (percent). */
    fun showRate(percent: Int) {
        ValueAnimator.ofInt(rate.level, percent * 100).apply {
            addUpdateListener(LevelUpdateListener(rate))
            start()
        }
    }

    private companion object {
        const val RATE_COLOR = 0x33FFFFFF
    }
}
