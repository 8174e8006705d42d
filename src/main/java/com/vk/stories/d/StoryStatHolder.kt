package com.vk.stories.d

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.vk.dto.stories.model.StoriesContainer

/** One row of a story's replies list: the replying owner and how many reply stories it made. */
class StoryStatHolder(parent: ViewGroup) : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) }) {

    fun bind(item: StoriesContainer) {
        (itemView as TextView).text = "${item.owner.name} · ${item.storyEntries.size}"
    }
}
