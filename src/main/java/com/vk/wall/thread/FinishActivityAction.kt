/*
 * Callback that finishes the fragment owned by the given options menu listener.
 */
package com.vk.wall.thread

internal class FinishActivityAction(private val outer: CommentThreadFragment.OptionsMenuClickListener) : () -> Unit {

    override fun invoke() = finishActivity()

    private fun finishActivity() = outer.fragment.finish()
}
