/*
 * Holds a StoryEntry together with its StoryOwner and writes both through the Serializer, entry
 * first and owner second. The creator reads them back in the same order. StoryEntry keeps one of
 * these as its parent story and writes it inside its own data, so changing this layout also
 * changes how a StoryEntry is stored.
 */
package com.vk.dto.stories.model;

import com.vk.core.serialize.Serializer;

/**
 * A story together with its owner (the parent story of a reply, the story a reply is made to).
 */
public class StoryEntryExtended extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<StoryEntryExtended> CREATOR = new Serializer.Creator<StoryEntryExtended>() {
        @Override
        public StoryEntryExtended createFromSerializer(Serializer s) {
            // Java evaluates the arguments from left to right, so the entry is read before the
            // owner, matching serializeTo.
            return new StoryEntryExtended(s.readStreamParcelable(StoryEntry.class.getClassLoader()),
                    s.readStreamParcelable(StoryOwner.class.getClassLoader()));
        }

        @Override
        public StoryEntryExtended[] newArray(int size) {
            return new StoryEntryExtended[size];
        }
    };

    private final StoryEntry storyEntry;
    private final StoryOwner storyOwner;

    public StoryEntryExtended(StoryEntry storyEntry, StoryOwner storyOwner) {
        this.storyEntry = storyEntry;
        this.storyOwner = storyOwner;
    }

    public StoryEntry getStoryEntry() {
        return storyEntry;
    }

    public StoryOwner getStoryOwner() {
        return storyOwner;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeStreamParcelable(storyEntry);
        s.writeStreamParcelable(storyOwner);
    }
}
