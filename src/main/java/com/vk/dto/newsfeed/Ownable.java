package com.vk.dto.newsfeed;

/** Content with an author page. */
public interface Ownable {
    Owner getOwner();
}
