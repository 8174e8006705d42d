/*
 * View contract that receives a list of story containers to show.
 */
package com.vk.profile.b;

import com.vk.dto.stories.model.StoriesContainer;

import java.util.ArrayList;

public interface ProfileStoriesView {
    void showStories(ArrayList<StoriesContainer> stories);
}
