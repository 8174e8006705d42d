/*
 * Wraps one Poll as an attachment that goes through a Serializer as one stream parcelable; the
 * poll is its only state.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Attachment;
import com.vk.dto.polls.Poll;
/**
 * A poll attached to a post or a message.
 */
public class PollAttachment extends Attachment {
    public static final Serializer.Creator<PollAttachment> CREATOR = new Serializer.Creator<PollAttachment>() {
        @Override
        public PollAttachment createFromSerializer(Serializer s) {
            // Reads the stream parcelable that serializeTo writes, using Poll's class loader; the
            // two sides must stay in step.
            return new PollAttachment(s.readStreamParcelable(Poll.class.getClassLoader()));
        }

        @Override
        public PollAttachment[] newArray(int size) {
            return new PollAttachment[size];
        }
    };

    private final Poll poll;

    public PollAttachment(Poll poll) {
        this.poll = poll;
    }

    public Poll getPoll() {
        return poll;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeStreamParcelable(poll);
    }
}
