package com.vk.wall.thread

import com.dalsaza.lite.adapters.CommentsAdapter
import com.vk.api.wall.WallCreateComment
import com.vk.api.wall.WallGetComments
import com.vk.wall.CommentDisplayItem
import com.vk.wall.post.CommentsListPresenter
import com.vk.wall.post.ErrorConsumer
import com.vk.wall.replybar.ReplyBarPresenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * The comments of one post: loads them page by page into the adapter (a "show more" row at the
 * end while more are left) and sends the typed comment (the screen's action button) or, through
 * the reply bar's presenter, a sticker; a comment sent is scrolled into view.
 */
class CommentThreadPresenter(private val view: CommentThreadFragment, private val ownerId: Int, private val postId: Int) : CommentsListPresenter() {

    val adapter = CommentsAdapter { loadMore() }
    val replyBarPresenter = ReplyBarPresenter(ownerId, postId) { onCommentAdded(it) }
    private val disposables = CompositeDisposable()
    private var loaded = 0

    fun loadMore() = load(loaded, PAGE_SIZE)

    private fun load(offset: Int, count: Int) {
        disposables.add(WallGetComments(ownerId, postId, offset, count).toUiObservable().subscribe(Consumer { page ->
            val items = adapter.items
            if (offset == 0) items.clear()
            val showMore = items.indexOfFirst(ShowMorePositionFilter)
            if (showMore >= 0) items.removeAt(showMore)
            page.forEach { items.add(CommentDisplayItem(it, CommentsAdapter.getCommentViewType())) }
            loaded = offset + page.size
            if (loaded < page.total) items.add(CommentDisplayItem(null, CommentsAdapter.getShowMoreViewType()))
            adapter.notifyDataSetChanged()
            StartCommentDataHandler(this).handle(items)
        }, ErrorConsumer))
    }

    /** Sends the typed comment; once added, the comments shown are loaded again with it. */
    fun onActionClick() {
        val text = view.getInputText().trim()
        if (text.isEmpty()) return
        disposables.add(WallCreateComment(ownerId, postId, text, 0, replyBarPresenter.takeAttachment()).toUiObservable().subscribe(Consumer { id ->
            view.clearInput()
            onCommentAdded(id)
        }, ErrorConsumer))
    }

    private fun onCommentAdded(id: Int) {
        setStartCommentId(id)
        load(0, Math.max(loaded + 1, PAGE_SIZE))
    }

    override fun scrollToComment(position: Int) = view.scrollToComment(position)

    fun onDestroy() {
        disposables.dispose()
        replyBarPresenter.onDestroy()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
