package com.vk.im.engine.models

/**
 * The engine's sync with the server: not started, running, or done.
 */
enum class SyncState {
    DISCONNECTED, CONNECTING, DONE
}
