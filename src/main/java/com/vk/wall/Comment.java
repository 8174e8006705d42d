package com.vk.wall;

import com.vk.dto.newsfeed.Owner;

/**
 * A comment of a wall post: its id, author and text.
 */
public class Comment {
    private final int id;
    private final Owner author;
    private final String text;

    public Comment(int id, Owner author, String text) {
        this.id = id;
        this.author = author;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public Owner getAuthor() {
        return author;
    }

    public String getText() {
        return text;
    }
}
