/*
 * Wraps one Narrative as an attachment whose only state is the narrative. serializeTo writes it as
 * one stream parcelable, and CREATOR reads it back with Narrative's class loader.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Attachment;
import com.vk.dto.narratives.Narrative;
/**
 * A narrative (a set of stories) attached to a post or a message.
 */
public class NarrativeAttachment extends Attachment {
    public static final Serializer.Creator<NarrativeAttachment> CREATOR = new Serializer.Creator<NarrativeAttachment>() {
        @Override
        public NarrativeAttachment createFromSerializer(Serializer s) {
            // This read must take exactly what serializeTo writes; changing either side alone
            // breaks the round trip.
            return new NarrativeAttachment(s.readStreamParcelable(Narrative.class.getClassLoader()));
        }

        @Override
        public NarrativeAttachment[] newArray(int size) {
            return new NarrativeAttachment[size];
        }
    };

    private final Narrative narrative;

    public NarrativeAttachment(Narrative narrative) {
        this.narrative = narrative;
    }

    public Narrative getNarrative() {
        return narrative;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeStreamParcelable(narrative);
    }
}
