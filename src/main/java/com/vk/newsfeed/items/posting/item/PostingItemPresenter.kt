package com.vk.newsfeed.items.posting.item

import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.core.util.AppContextHolder
import com.vk.core.util.RxUtil
import com.vk.newsfeed.c.PostingDraftInteractor
import com.vk.newsfeed.presenters.NewsfeedPresenter
import io.reactivex.disposables.Disposable

/**
 * The presenter of the "new post" item (the way into the posting screen): while the item is shown
 * ([start] to [stop]) it tells its view whether the user has a draft, from the drafts store and
 * then from the drafts' local events (action "draft"); the user's new photo comes as the local
 * event [ACTION_PHOTO] (extras "id", "photo"), and one that came before is shown at the start.
 */
class PostingItemPresenter(var view: PostingItemView?) {
    private val draftReceiver = DraftStateReceiver(this)
    private val photoReceiver = PhotoChangeReceiver(this)
    private var lastDraftId: Disposable? = null
    val id: Int get() = VKAccountManager.getCurrent().uid
    var newsfeedPresenter: NewsfeedPresenter? = null

    fun start() {
        LocalBroadcastManager.getInstance(AppContextHolder.context).registerReceiver(draftReceiver, IntentFilter("draft"))
        LocalBroadcastManager.getInstance(AppContextHolder.context).registerReceiver(photoReceiver, IntentFilter(ACTION_PHOTO))
        lastDraftId = PostingDraftInteractor.loadLastDraftId().subscribe({ setHasDraft(it != -1L) }, RxUtil.emptyConsumer())
        VKAccountManager.getPhoto()?.let { view?.setPhoto(it) }
    }

    fun stop() {
        lastDraftId?.dispose()
        LocalBroadcastManager.getInstance(AppContextHolder.context).unregisterReceiver(draftReceiver)
        LocalBroadcastManager.getInstance(AppContextHolder.context).unregisterReceiver(photoReceiver)
    }

    fun setHasDraft(hasDraft: Boolean) {
        view?.setHasDraft(hasDraft)
    }

    companion object {
        const val ACTION_PHOTO = "user_photo"
    }
}
