/*
 * Wraps one StoryEntry as an attachment whose only state is the story, carried through a
 * Serializer as one stream parcelable.
 */
package com.dalsaza.lite.attachments;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Attachment;
import com.vk.dto.stories.model.StoryEntry;
/**
 * A story attached to a message.
 */
public class StoryAttachment extends Attachment {
    public static final Serializer.Creator<StoryAttachment> CREATOR = new Serializer.Creator<StoryAttachment>() {
        @Override
        public StoryAttachment createFromSerializer(Serializer s) {
            // Reads the one stream parcelable that serializeTo writes, loading StoryEntry through
            // its class loader; the two sides must change together.
            return new StoryAttachment(s.readStreamParcelable(StoryEntry.class.getClassLoader()));
        }

        @Override
        public StoryAttachment[] newArray(int size) {
            return new StoryAttachment[size];
        }
    };

    private final StoryEntry story;

    public StoryAttachment(StoryEntry story) {
        this.story = story;
    }

    public StoryEntry getStory() {
        return story;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeStreamParcelable(story);
    }
}
