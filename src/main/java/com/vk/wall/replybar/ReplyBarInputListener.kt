/*
 * Routes sticker keyboard input into the reply bar. Chosen stickers go to the reply bar's
 * presenter, while text and backspace edit its text field directly; each does nothing when its
 * target is null.
 */
package com.vk.wall.replybar

import android.view.KeyEvent
import com.vk.dto.stickers.StickerItem
import com.vk.stickers.StickersView

internal class ReplyBarInputListener(private val replyBar: ReplyBarView) : StickersView.Listener() {

    override fun onStickerSelected(stickerId: Int, stickerItem: StickerItem, stickerReferrer: String) {
        val listener = replyBar.getPresenter()
        listener?.sendSticker(stickerId, stickerItem, stickerReferrer)
    }

    override fun insertText(s: String) {
        val editText = ReplyBarView.getEditText(replyBar) ?: return
        // Inserts at the selection end and puts the cursor after the new text, e.g. cursor 4 plus
        // "ab" moves it to 6.
        val curPos = editText.selectionEnd
        editText.text.insert(curPos, s)
        val newPos = curPos + s.length
        editText.setSelection(newPos, newPos)
    }

    override fun sendBackspace() {
        // Simulates a delete key press with a single key-down event.
        ReplyBarView.getEditText(replyBar)?.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
    }
}
