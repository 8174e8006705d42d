package com.vk.im.engine.internal.storage

/** The storage's phase: the number of the engine's start that the stored data was written in. */
class PhasesStorageManager(private val manager: StorageManager) {
    val current: Int get() = manager.getValue("phase")?.toInt() ?: 0
}
