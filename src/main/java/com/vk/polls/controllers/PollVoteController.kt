package com.vk.polls.controllers

import com.vk.dto.polls.Poll

/** Told when the user chose answers of a poll (its votedAnswerIds). */
interface PollVoteController {
    fun onVote(poll: Poll)
}
