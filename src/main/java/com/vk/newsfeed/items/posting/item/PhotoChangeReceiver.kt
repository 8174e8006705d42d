/*
 * Updates the photo shown by a posting item when a broadcast names that item's id.
 */
package com.vk.newsfeed.items.posting.item

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.lang.ref.WeakReference

internal class PhotoChangeReceiver(presenter: PostingItemPresenter) : BroadcastReceiver() {
    private val presenterRef = WeakReference(presenter)

    override fun onReceive(context: Context, intent: Intent?) {
        val presenter = presenterRef.get() ?: return
        // A missing extra reads as 0. A null intent gives false, which then fails the Int check
        // below.
        val id = intent?.getIntExtra("id", 0) ?: false
        if (id is Int && presenter.id == id) {
            // The photo extra may be absent, in which case null is passed to setPhoto.
            presenter.view?.setPhoto(intent?.getStringExtra("photo"))
        }
    }
}
