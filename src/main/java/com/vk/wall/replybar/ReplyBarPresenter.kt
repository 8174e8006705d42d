package com.vk.wall.replybar

import com.vk.api.wall.WallCreateComment
import com.vk.dto.stickers.StickerItem
import com.vk.wall.post.ErrorConsumer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * The reply bar's presenter: what the bar sends besides its text (a sticker from its keyboard)
 * becomes a comment on the post; onCommentAdded hears the new comment's id.
 */
class ReplyBarPresenter(private val ownerId: Int, private val postId: Int, private val onCommentAdded: (Int) -> Unit) {

    private val disposables = CompositeDisposable()

    fun sendSticker(stickerId: Int, stickerItem: StickerItem, stickerReferrer: String) {
        disposables.add(WallCreateComment(ownerId, postId, "", stickerId).toUiObservable()
                .subscribe(Consumer { onCommentAdded(it) }, ErrorConsumer))
    }

    fun onDestroy() = disposables.dispose()
}
