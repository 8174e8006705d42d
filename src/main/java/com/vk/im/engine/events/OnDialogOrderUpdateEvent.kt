/*
 * Event saying the dialog order changed since a weight, at a list position.
 */
package com.vk.im.engine.events

import com.vk.im.engine.models.Weight

class OnDialogOrderUpdateEvent(changerTag: Any?, val since: Weight, val position: Int) : Event(changerTag) {
    override fun toString() = "OnDialogOrderUpdateEvent(since=$since, position=$position)"
}
