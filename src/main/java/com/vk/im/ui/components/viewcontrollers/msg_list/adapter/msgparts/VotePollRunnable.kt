package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts

import com.vk.api.polls.PollsAddVote
import com.vk.dto.polls.Poll
import com.vk.core.util.RxUtil

/** Sends the poll's vote (its chosen answers) to the server. */
class VotePollRunnable(private val poll: Poll) : Runnable {
    override fun run() {
        PollsAddVote(poll).toObservable().subscribe({}, RxUtil.errorConsumer())
    }
}
