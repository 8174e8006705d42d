package com.dalsaza.lite.api.stories;

/**
 * Hides an owner's stories from the current user's feed (stories.banOwner); the answer is the
 * feed without them.
 */
public class StoriesBanOwner extends StoriesGet {

    public StoriesBanOwner(int ownerId) {
        super("stories.banOwner");
        param("owners_ids", ownerId);
        param("extended", 1);
    }
}
