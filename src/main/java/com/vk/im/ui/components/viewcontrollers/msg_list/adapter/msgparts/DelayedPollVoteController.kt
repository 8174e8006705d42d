/*
 * Voting on a poll posts a VotePollRunnable for that poll to one shared handler, which runs it
 * after 600 ms.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts

import android.os.Handler
import com.vk.dto.polls.Poll
import com.vk.polls.controllers.PollVoteController

object DelayedPollVoteController : PollVoteController {
    private val handler = Handler()

    override fun onVote(poll: Poll) {
        handler.postDelayed(VotePollRunnable(poll), 600L)
    }
}
