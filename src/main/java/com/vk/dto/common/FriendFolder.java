package com.vk.dto.common;

/**
 * A friend list of the current user.
 */
public class FriendFolder {
    private final int id;
    private final String name;

    public FriendFolder(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
