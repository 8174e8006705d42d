/*
 * Scroll listener that asks StbVc to refresh its UI whenever the visible item range changes. It
 * ignores the first, last and total positions it receives.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.stb

import com.vk.im.ui.utils.recycler.OnVisibleRangeChangedScrollListener

class VisibleRangeScrollListener(private val stbVc: StbVc) : OnVisibleRangeChangedScrollListener() {
    override fun onVisibleRangeChanged(firstVisible: Int, lastVisible: Int, total: Int) {
        stbVc.updateUi()
    }
}
