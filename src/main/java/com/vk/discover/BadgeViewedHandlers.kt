package com.vk.discover

import com.dalsaza.lite.MenuCountersState
import com.dalsaza.lite.utils.L
import io.reactivex.functions.Consumer

/** Once the server has marked the discover badge viewed, the menu's discover counter is cleared. */
object BadgeViewedSuccessHandler : Consumer<Boolean> {
    override fun accept(marked: Boolean) {
        if (marked) MenuCountersState.setDiscoverCounter(0)
    }
}

/** A failed mark leaves the counter as it is, so the next open tries again. */
object BadgeViewedErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        L.e(t, "discover badge not marked")
    }
}
