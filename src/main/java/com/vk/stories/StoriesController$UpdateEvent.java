package com.vk.stories;

import com.vk.dto.stories.model.StoriesContainer;

import java.util.ArrayList;

/**
 * The stories feed was loaded again: its containers, newest owner first.
 */
public class StoriesController$UpdateEvent {
    public final ArrayList<StoriesContainer> containers;

    public StoriesController$UpdateEvent(ArrayList<StoriesContainer> containers) {
        this.containers = containers;
    }
}
