package com.vk.newsfeed.a;

/**
 * The live videos list's presenter as its screen sees it: only an active presenter refreshes the
 * list while the screen shows.
 */
public interface LivePostListPresenterContract {
    void setActive(boolean active);

    boolean isActive();

    /** The presenter keeps the view it was created with; the screen that created it binds again. */
    default void setView(LivePostListView view) {
    }
}
