package com.vk.im.engine.models.messages

/**
 * A message of a dialog, known by its server id.
 */
open class Msg(val id: Int, val dialogId: Int) {
    override fun toString() = "Msg(id=$id, dialogId=$dialogId)"
}
