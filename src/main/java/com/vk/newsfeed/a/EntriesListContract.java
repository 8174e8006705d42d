/*
 * Exposes the shared EntriesListDefault.DEFAULT instance as a contract constant.
 */
package com.vk.newsfeed.a;

public interface EntriesListContract {

    EntriesListDefault DEFAULT = EntriesListDefault.DEFAULT;
}
