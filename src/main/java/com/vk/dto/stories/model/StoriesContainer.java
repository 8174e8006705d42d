/*
 * Pairs one StoryOwner with a list of its StoryEntry objects and writes both through the
 * Serializer. serializeTo writes the owner before the entries, and the creator reads them back in
 * that order.
 */
package com.vk.dto.stories.model;

import com.vk.core.serialize.Serializer;

import java.util.ArrayList;

/** The stories of one user or community. */
public class StoriesContainer extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<StoriesContainer> CREATOR = new Serializer.Creator<StoriesContainer>() {
        @Override
        public StoriesContainer createFromSerializer(Serializer s) {
            // This constructor only sets the owner, so the entries read next are added to the list
            // afterwards.
            StoriesContainer container = new StoriesContainer(s.readStreamParcelable(StoryOwner.class.getClassLoader()));
            container.storyEntries.addAll(s.<StoryEntry>readStreamParcelableList(StoryEntry.class.getClassLoader()));
            return container;
        }

        @Override
        public StoriesContainer[] newArray(int size) {
            return new StoriesContainer[size];
        }
    };

    /**
     * The list is final and filled in place, as GetStoriesResponse does while it reads an owner's
     * stories.
     */
    public final ArrayList<StoryEntry> storyEntries = new ArrayList<>();
    private StoryOwner owner;

    public StoriesContainer() {
    }

    public StoriesContainer(StoryOwner owner) {
        this.owner = owner;
    }

    public StoriesContainer(StoryOwner owner, StoryEntry entry) {
        this.owner = owner;
        storyEntries.add(entry);
    }

    public StoryOwner getOwner() {
        return owner;
    }

    public StoryOwner getStoryOwner() {
        return owner;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeStreamParcelable(owner);
        s.writeStreamParcelableList(storyEntries);
    }
}
