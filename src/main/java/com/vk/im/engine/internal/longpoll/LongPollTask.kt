package com.vk.im.engine.internal.longpoll

/**
 * One long poll event's work: it names what it misses to be applied (collectMissed), writes itself
 * to storage (applyToStorage), then says what changed (collectChanges), in that order.
 */
abstract class LongPollTask {
    open fun collectMissed(info: LongPollEntityInfo, missed: LongPollEntityMissed) {}

    open fun applyToStorage(info: LongPollEntityInfo) {}

    open fun collectChanges(changes: LongPollChanges) {}
}
