/*
 * A function object that returns a new PromoButtonPrefetchHelper on every invoke, used as a
 * factory.
 */
package com.vk.newsfeed.helpers.prefetch

internal object PromoButtonHelperProvider : () -> PromoButtonPrefetchHelper {

    fun createHelper(): PromoButtonPrefetchHelper {
        return PromoButtonPrefetchHelper()
    }

    override fun invoke(): PromoButtonPrefetchHelper {
        return createHelper()
    }
}
