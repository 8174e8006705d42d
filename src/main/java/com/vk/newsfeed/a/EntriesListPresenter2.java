package com.vk.newsfeed.a;

/**
 * The presenter of a screen that lists feed entries (its contract's marker type).
 */
public interface EntriesListPresenter2 {
}
