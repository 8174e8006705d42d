package com.vk.stories.model

/** A dialog the story can be sent to: its peer id (position), its title, and whether it is picked. */
class StoryDialogItem(val position: Int, val title: String) {
    var selected = false
}
