/*
 * Represents one audio attachment in the history list, together with the id of its message and a
 * playback state of NORMAL, PLAY or PAUSE. It writes itself to a Serializer stream and is rebuilt
 * from one through the secondary constructor, and equality covers all three fields.
 */
package com.vk.im.ui.components.attaches_history.attaches.model.audio

import com.vk.core.serialize.Serializer
import com.vk.im.engine.models.attaches.AttachAudio
import com.vk.im.ui.views.a.ListItem

data class AudioAttachListItem(
    val attachAudio: AttachAudio,
    val msgVkId: Int,
    val state: State
) : Serializer.StreamParcelableAdapter(), ListItem {

    /**
     * Reads the fields in the order serializeTo writes them: the attach, then the message id, then
     * the state name. The not-null assertions throw if the stream holds a null.
     */
    constructor(s: Serializer) : this(
        attachAudio = s.readParcelable<AttachAudio>(AttachAudio::class.java.classLoader)!!,
        msgVkId = s.readInt(),
        state = State.valueOf(s.readString()!!)
    )

    override fun serializeTo(s: Serializer) {
        s.writeParcelable(attachAudio)
        s.writeInt(msgVkId)
        // State is stored by enum name, so renaming a constant makes valueOf throw when older data
        // is read.
        s.writeString(state.name)
    }

    override fun getItemType(): Int {
        return attachAudio.localId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other is AudioAttachListItem) {
            if (attachAudio == other.attachAudio &&
                msgVkId == other.msgVkId &&
                state == other.state) {
                return true
            }
        }

        return false
    }

    override fun hashCode(): Int {
        var result = attachAudio.hashCode()
        result = 31 * result + msgVkId
        result = 31 * result + state.hashCode()
        return result
    }

    override fun toString(): String {
        return "AudioAttachListItem(attachAudio=$attachAudio, msgVkId=$msgVkId, state=$state)"
    }

    enum class State {
        NORMAL, PLAY, PAUSE
    }

    companion object {
        @JvmField val CREATOR: Serializer.Creator<AudioAttachListItem> = AudioAttachListItemCreator()
    }
}
