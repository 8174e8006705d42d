package com.vk.api.polls

import com.vk.api.base.ApiRequest
import com.vk.dto.polls.Poll
import org.json.JSONObject

/** The user's vote for the poll's chosen answers; true when counted. */
class PollsAddVote(poll: Poll) : ApiRequest<Boolean>("polls.addVote") {
    init {
        param("owner_id", poll.ownerId)
        param("poll_id", poll.id)
        param("answer_ids", poll.votedAnswerIds.joinToString(","))
    }

    override fun parse(r: JSONObject) = r.optInt("response") == 1
}
