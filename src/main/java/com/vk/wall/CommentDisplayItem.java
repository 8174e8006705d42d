package com.vk.wall;

/**
 * A row of a comments list: a comment, or (no comment) the row that loads more.
 */
public class CommentDisplayItem {
    private final Comment comment;
    private final int viewType;

    public CommentDisplayItem(Comment comment, int viewType) {
        this.comment = comment;
        this.viewType = viewType;
    }

    public Comment getComment() {
        return comment;
    }

    public int getViewType() {
        return viewType;
    }
}
