package com.vk.dto.stories.model;

/** The stories of one user or community. */
public class StoriesContainer {
}
