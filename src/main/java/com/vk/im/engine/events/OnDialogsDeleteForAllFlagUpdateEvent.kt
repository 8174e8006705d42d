/*
 * Event carrying the new value of the delete-for-all flag.
 */
package com.vk.im.engine.events

class OnDialogsDeleteForAllFlagUpdateEvent(changerTag: Any?, val flag: Boolean) : Event(changerTag) {
    override fun toString() = "OnDialogsDeleteForAllFlagUpdateEvent(flag=$flag)"
}
