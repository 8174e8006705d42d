/*
 * Passes only message lists that contain at least one message.
 */
package com.vk.im.ui.components.msg_list

import com.vk.im.engine.models.messages.Msg

import io.reactivex.functions.Predicate

private object NonEmptyListPredicate : Predicate<List<Msg>> {
    override fun test(list: List<Msg>): Boolean {
        return list.isNotEmpty()
    }
}
