package com.vk.dto.stories.model;

import com.vk.core.serialize.Serializer;

/** The stories of one user or community. */
public class StoriesContainer extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<StoriesContainer> CREATOR = new Serializer.Creator<StoriesContainer>() {
        @Override
        public StoriesContainer createFromSerializer(Serializer s) {
            return new StoriesContainer();
        }

        @Override
        public StoriesContainer[] newArray(int size) {
            return new StoriesContainer[size];
        }
    };

    @Override
    public void serializeTo(Serializer s) {
    }
}
