package com.vk.newsfeed.items.posting.item

import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import com.vk.core.util.AppContextHolder
import com.vk.core.util.RxUtil
import com.vk.newsfeed.c.PostingDraftInteractor
import io.reactivex.disposables.Disposable

/**
 * The presenter of the "new post" item (the way into the posting screen): while the item is shown
 * ([start] to [stop]) it tells its view whether the user has a draft, from the drafts store and
 * then from the drafts' local events (action "draft").
 */
class PostingItemPresenter(var view: PostingItemView?) {
    private val draftReceiver = DraftStateReceiver(this)
    private var lastDraftId: Disposable? = null

    fun start() {
        LocalBroadcastManager.getInstance(AppContextHolder.context).registerReceiver(draftReceiver, IntentFilter("draft"))
        lastDraftId = PostingDraftInteractor.loadLastDraftId().subscribe({ setHasDraft(it != -1L) }, RxUtil.emptyConsumer())
    }

    fun stop() {
        lastDraftId?.dispose()
        LocalBroadcastManager.getInstance(AppContextHolder.context).unregisterReceiver(draftReceiver)
    }

    fun setHasDraft(hasDraft: Boolean) {
        view?.setHasDraft(hasDraft)
    }
}
