package com.vk.im.engine.internal.sequence

import java.util.concurrent.atomic.AtomicInteger

/**
 * Hands out local sequence numbers, unique while the engine runs.
 */
class SequenceGeneratorManager {
    private val last = AtomicInteger()

    fun next() = last.incrementAndGet()
}
