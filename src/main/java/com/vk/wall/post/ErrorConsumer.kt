/*
 * Rx error consumer that shows API execution failures through the application context and ignores
 * every other throwable without any output.
 */
package com.vk.wall.post

import com.vk.api.base.ApiUtils
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.util.AppContextHolder
import io.reactivex.functions.Consumer

object ErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        if (it is VKApiExecutionException) {
            val context = AppContextHolder.context
            ApiUtils.showError(context, it)
        }
    }
}
