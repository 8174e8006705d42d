/*
 * Receives draft broadcasts and turns the "type" extra into the presenter's has-draft flag.
 */
package com.vk.newsfeed.items.posting.item

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.lang.ref.WeakReference

internal class DraftStateReceiver(presenter: PostingItemPresenter) : BroadcastReceiver() {
    /**
     * A weak reference, so a registered receiver does not keep the presenter alive. Once it is
     * collected, broadcasts are dropped.
     */
    private val presenterRef = WeakReference(presenter)

    override fun onReceive(context: Context, intent: Intent) {
        val presenter = presenterRef.get() ?: return
        // Any other or missing type is ignored.
        when (intent.getStringExtra("type")) {
            "draftAdded" -> presenter.setHasDraft(true)
            "draftRemoved" -> presenter.setHasDraft(false)
        }
    }
}
