package com.vk.fave

import com.vk.dto.interfaces.Favable

/** Ignores the toggled item. **/
internal object ToggleFaveCallback : (Favable) -> Unit {
    /**
     * The body is empty, so this fits wherever a non-null callback must be passed.
     */
    override fun invoke(p1: Favable) {
    }
}
