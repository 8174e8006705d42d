package com.vk.im.engine.internal.longpoll

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.server_events_manager.Changes
import com.vk.im.engine.internal.server_events_manager.Info
import com.vk.im.engine.internal.server_events_manager.RequiredInfo
import com.vk.im.engine.internal.server_events_manager.ServerEventTask

/**
 * One long poll event's work: it names what it misses to be applied (collectMissed), writes itself
 * to storage (applyToStorage), then says what changed (collectChanges), in that order. As a server
 * event task it adds the dialogs whose unread count it changed to the runner's Changes.
 */
abstract class LongPollTask : ServerEventTask {
    open fun collectMissed(info: LongPollEntityInfo, missed: LongPollEntityMissed) {}

    open fun applyToStorage(info: LongPollEntityInfo) {}

    open fun collectChanges(changes: LongPollChanges) {}

    override fun apply(env: ImEnvironment, info: Info) {}

    override fun apply(env: ImEnvironment, requiredInfo: RequiredInfo) {}

    override fun apply(env: ImEnvironment, changes: Changes) {}
}
