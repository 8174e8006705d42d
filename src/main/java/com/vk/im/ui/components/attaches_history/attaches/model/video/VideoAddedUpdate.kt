/*
 * Returns a new attaches state in which the video with the given localId is marked as no longer
 * addable, and every other item is left as it was.
 */
package com.vk.im.ui.components.attaches_history.attaches.model.video

import com.vk.im.engine.models.attaches.AttachVideo
import com.vk.im.ui.components.attaches_history.attaches.model.simple.SimpleAttachesState

internal class VideoAddedUpdate(private val attachVideo: AttachVideo)
    : (SimpleAttachesState) -> SimpleAttachesState {

    override fun invoke(state: SimpleAttachesState): SimpleAttachesState {
        return state.copy(state.list.map {
            val attach = it.historyAttach.attach

            if (attach is AttachVideo && attach.localId == attachVideo.localId) {
                // The flag is set on the existing attach object, which is then wrapped in fresh
                // copies of the history attach and the item.
                attach.canAdd = false
                it.copy(it.historyAttach.copy(attach = attach))
            } else {
                it
            }
        })
    }
}
