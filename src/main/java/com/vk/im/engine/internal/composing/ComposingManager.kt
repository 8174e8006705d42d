package com.vk.im.engine.internal.composing

import android.util.SparseArray
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.events.OnDialogTypingEvent
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.typing.MsgComposing
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Keeps who is typing where: a member types from a typing event until that member's message arrives or
 * TIMEOUT_MS after the member's last typing event. Each change goes out as the dialog's OnDialogTypingEvent.
 */
class ComposingManager(private val env: ImEnvironment) {
    private val composing = SparseArray<MutableList<MsgComposing>>()

    @Synchronized
    fun begin(owner: Any?, dialogId: Int, list: List<MsgComposing>) {
        val entries = composing.get(dialogId) ?: ArrayList<MsgComposing>().also { composing.put(dialogId, it) }
        entries.removeAll { e -> list.any { it.member == e.member } }
        entries.addAll(list)
        post(owner, dialogId, entries)
        for (c in list) Schedulers.computation().scheduleDirect({ end(owner, dialogId) { it === c } }, TIMEOUT_MS, TimeUnit.MILLISECONDS)
    }

    /** The member's message arrived in the dialog: the member's typing there ends. */
    fun end(owner: Any?, dialogId: Int, member: Member) = end(owner, dialogId) { it.member == member }

    @Synchronized
    private fun end(owner: Any?, dialogId: Int, ended: (MsgComposing) -> Boolean) {
        val entries = composing.get(dialogId) ?: return
        if (entries.removeAll(ended)) post(owner, dialogId, entries)
    }

    private fun post(owner: Any?, dialogId: Int, entries: List<MsgComposing>) = env.postEvent(owner, OnDialogTypingEvent(owner, dialogId, entries.toList()))

    companion object {
        /** How long a typing event holds (the API's typing status lasts 10 s). */
        const val TIMEOUT_MS = 10_000L
    }
}
