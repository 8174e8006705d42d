package com.vk.dto.newsfeed;

/** Content that can be liked. */
public interface Likable {
    int getLikesCount();
}
