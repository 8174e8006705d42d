package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts

import android.util.SparseIntArray
import android.view.View
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachSyncState
import com.vk.im.ui.views.msg.upload.UploadProgressView

/** The upload overlay of an attach part: shown with its progress while the attach is not yet on the server. */
class UploadVc(private val view: UploadProgressView, clickListener: View.OnClickListener) {
    private var attachLocalId = 0

    init {
        view.setOnClickListener(clickListener)
    }

    fun bind(attach: Attach, progresses: SparseIntArray, states: SparseIntArray) {
        attachLocalId = attach.localId
        setProgressState(states.get(attach.localId, attach.syncState.value))
        view.progress = progresses.get(attach.localId)
    }

    /** current of total done for the attach of the local id; ignored for another attach. */
    fun setProgress(localId: Int, current: Int, total: Int) {
        if (localId == attachLocalId && total > 0) view.progress = (current.toLong() * 100 / total).toInt()
    }

    /** An AttachSyncState value: the overlay shows until DONE. */
    fun setProgressState(state: Int) {
        view.visibility = if (state == AttachSyncState.DONE.value) View.GONE else View.VISIBLE
    }
}
