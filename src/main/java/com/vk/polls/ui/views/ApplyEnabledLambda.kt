/*
 * Callable applied per poll option that turns its clicks on or off by the fixed flag, ignoring the
 * index.
 */
package com.vk.polls.ui.views

internal class ApplyEnabledLambda(private val enable: Boolean) : Function2<PollOptionView, Int, Unit> {
    fun applyEnabled(option: PollOptionView, i: Int) {
        option.enableClicks(enable)
    }

    override operator fun invoke(option: PollOptionView, i: Int) {
        applyEnabled(option, i)
    }
}
