package com.vk.im.engine.events

import com.vk.im.engine.models.SyncState

/** The engine's sync with the server changed state (ImEnvironment.setSyncState). */
class OnSyncStateUpdateEvent(changerTag: Any?, val syncState: SyncState) : Event(changerTag) {
    override fun toString() = "OnSyncStateUpdateEvent(syncState=$syncState)"
}
