/*
 * A function object that turns a FaveTag into its tag id as text.
 */
package com.vk.api.fave

import com.vk.fave.entities.FaveTag

internal object FaveTagIdMapper : (FaveTag) -> String {
    override fun invoke(tag: FaveTag): String {
        return tag.tagId.toString()
    }
}
