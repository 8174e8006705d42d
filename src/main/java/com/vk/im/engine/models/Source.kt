package com.vk.im.engine.models

/**
 * Where a command takes its data: the local cache only, or the server.
 */
enum class Source {
    CACHE, ACTUAL
}
