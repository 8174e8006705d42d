/*
 * Draws an AttachPoll in a PollView created once per holder and rebound for each message. Answers
 * are enabled only while the poll has no vote; a tap records the answer's id on the poll, disables
 * the options and hands the poll to DelayedPollVoteController.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.im.engine.models.attaches.AttachPoll
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBindArgs
import com.vk.polls.ui.views.PollView

/** A poll in a message: its question and answers; a tap on an answer votes for it (once). */
class MsgPartPollHolder : MsgPartHolderBase() {
    private lateinit var view: PollView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        view = PollView(parent.context)
        return view
    }

    override fun bind(bindArgs: MsgPartHolderBindArgs) {
        val poll = (bindArgs.attach as AttachPoll).poll
        view.setPoll(poll.question ?: "", poll.answers.map { it.text })
        view.setOptionsEnabled(poll.votedAnswerIds.isEmpty())
        // The listener is replaced on each bind, so a recycled view votes on the poll it now
        // shows.
        view.onAnswerClick = { i ->
            poll.votedAnswerIds = listOf(poll.answers[i].id)
            view.setOptionsEnabled(false)
            DelayedPollVoteController.onVote(poll)
        }
    }
}
