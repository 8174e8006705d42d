/*
 * Scrolls one adapter position into view when invoked. Layout sizes are captured at construction,
 * while the reply bar and keyboard heights are read at call time.
 */
package com.vk.wall

import android.support.v7.widget.LinearLayoutManager
import com.vk.core.vc.KeyboardController

internal class ScrollPositionAction(
    private val fragment: BaseCommentsFragment,
    private val bottom: Int,
    private val itemHeight: Int,
    private val recyclerViewTopOffset: Int,
    private val manager: LinearLayoutManager,
    private val position: Int
) : () -> Unit {

    override fun invoke() = scrollPositionIntoView()

    // Places the item right above the reply bar and, if shown, the keyboard
    private fun scrollPositionIntoView() {
        val offset = fragment.getReplyBarView()?.getVisibleHeight() ?: 0
        val keyboardHeight = if (KeyboardController.isKeyboardVisible) KeyboardController.getKeyboardHeight() else 0
        // The offset is measured from the list top, e.g. bottom 1000, keyboard 300, item 100,
        // reply bar 50 and top offset 20 give 530.
        manager.scrollToPositionWithOffset(position, bottom - keyboardHeight - itemHeight - offset - recyclerViewTopOffset)
    }
}
