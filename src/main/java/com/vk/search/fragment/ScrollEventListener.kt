/*
 * Posts a DiscoverSearchEvent on RxBus each time a RecyclerView enters the dragging state;
 * settling and idle transitions post nothing.
 */
package com.vk.search.fragment

import android.support.v7.widget.RecyclerView
import com.vk.bus.RxBus

class ScrollEventListener internal constructor() : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            RxBus.instance.post(DiscoverSearchEvent())
        }
    }
}
