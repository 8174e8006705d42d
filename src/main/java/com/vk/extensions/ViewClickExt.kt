package com.vk.extensions

import android.view.View

/** The listener, called at most once while its own click lock (ClickLockProvider) is held. */
fun wrapClickListener(listener: View.OnClickListener): View.OnClickListener {
    val lock = ClickLockProvider()
    return View.OnClickListener {
        if (!lock.isLocked) {
            lock.lock()
            listener.onClick(it)
        }
    }
}
