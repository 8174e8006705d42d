/*
 * Carries newsfeed lists; getLists returns the list given to the constructor.
 */
package com.vk.newsfeed

import com.dalsaza.lite.NewsfeedList

class NewsfeedListsUpdatedEvent internal constructor(private val lists: List<NewsfeedList>) {

    fun getLists(): List<NewsfeedList> {
        return lists
    }
}
