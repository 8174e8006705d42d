/*
 * Holds a dialog entry's position, title, story and user, plus a mutable selected flag; its
 * private constructor can only be called from inside the class or its companion.
 */
package com.vk.stories.c

import com.vk.im.engine.models.users.User
import com.vk.stories.model.StoryDialogItem

class StoryDialogItem1 private constructor (val position: Int, val title: String,
                                            val story: StoryDialogItem, val user: User,
                                            var selected: Boolean) {
    companion object
}
