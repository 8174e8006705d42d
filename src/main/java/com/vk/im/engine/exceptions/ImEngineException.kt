package com.vk.im.engine.exceptions

/**
 * A command found the engine's data not as it needs it.
 */
open class ImEngineException(msg: String, cause: Throwable? = null) : RuntimeException(msg, cause)
