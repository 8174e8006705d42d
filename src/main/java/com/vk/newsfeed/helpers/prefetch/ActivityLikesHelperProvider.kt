/*
 * A function object that returns a new ActivityLikesPrefetchHelper on every invoke, for use where
 * a factory lambda is expected.
 */
package com.vk.newsfeed.helpers.prefetch

internal object ActivityLikesHelperProvider : () -> ActivityLikesPrefetchHelper {

    fun createHelper(): ActivityLikesPrefetchHelper {
        return ActivityLikesPrefetchHelper()
    }

    override fun invoke(): ActivityLikesPrefetchHelper {
        return createHelper()
    }
}
