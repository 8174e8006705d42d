package com.vk.im.engine.models.attaches

/**
 * An attach that is a server object of its own, known by owner id and id.
 */
interface AttachWithId : Attach {
    val id: Int

    override fun isValid(): Boolean = id != 0
}
