/*
 * Exception for a missing message; cause defaults to null.
 */
package com.vk.im.engine.exceptions

class MsgNotFoundException(msg: String, cause: Throwable? = null) : IllegalMsgStateException(msg, cause)
