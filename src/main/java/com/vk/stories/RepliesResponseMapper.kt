/*
 * RxJava Function that returns the replies response unchanged, only widening its type to Any.
 */
package com.vk.stories

import com.vk.dto.stories.model.GetRepliesFullResponse
import io.reactivex.functions.Function

internal object RepliesResponseMapper : Function<GetRepliesFullResponse, Any> {
    override fun apply(response: GetRepliesFullResponse): Any = response
}
