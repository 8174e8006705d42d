package com.vk.im.engine.exceptions

/**
 * A message is missing or not in the state a command needs.
 */
open class IllegalMsgStateException(msg: String, cause: Throwable? = null) : ImEngineException(msg, cause)
