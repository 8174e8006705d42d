/*
 * Passes each incoming situational suggest to the newsfeed presenter, flag set to true.
 */
package com.vk.newsfeed.items.posting.item

import com.vk.dto.newsfeed.SituationalSuggest
import io.reactivex.functions.Consumer

internal class SuggestConsumer(private val presenter: PostingItemPresenter) : Consumer<SituationalSuggest> {

    override fun accept(situationalSuggest: SituationalSuggest) {
        // Does nothing if the presenter has no newsfeed presenter.
        presenter.newsfeedPresenter?.setSituationalSuggest(situationalSuggest, true)
    }
}
