package com.vk.dto.polls

import com.vk.core.serialize.Serializer

/**
 * A poll: its question, asked by its owner, its answers, and the ids of the answers the user chose
 * (empty while the user has not voted).
 */
class Poll(val id: Int, val ownerId: Int, val question: String?) : Serializer.StreamParcelableAdapter() {
    var answers: List<Answer> = emptyList()
    var votedAnswerIds: List<Int> = emptyList()

    class Answer(val id: Int, val text: String)

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeString(question)
        s.writeInt(answers.size)
        answers.forEach { s.writeInt(it.id); s.writeString(it.text) }
        s.writeIntArray(votedAnswerIds.toIntArray())
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Poll>() {
            override fun createFromSerializer(s: Serializer) = Poll(s.readInt(), s.readInt(), s.readString()).apply {
                answers = (0 until s.readInt()).map { Answer(s.readInt(), s.readString()) }
                votedAnswerIds = s.readIntArrayList()
            }

            override fun newArray(size: Int) = arrayOfNulls<Poll>(size)
        }
    }
}
