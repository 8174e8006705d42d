/*
 * RecyclerView adapter that shows each StoriesContainer in its list through a StoryStatHolder and
 * binds the item at the row's position.
 */
package com.vk.stories

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.vk.dto.stories.model.StoriesContainer
import com.vk.lists.SimpleAdapter
import com.vk.stories.d.StoryStatHolder

class StatAdapter : SimpleAdapter<StoriesContainer, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = createStatHolder(parent, viewType)

    /**
     * The cast holds because createStatHolder ignores viewType and creates a StoryStatHolder for
     * every row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bindStatHolder(holder as StoryStatHolder, position)

    fun bindStatHolder(holder: StoryStatHolder, position: Int) 
                            = holder.bind(get(position))

    fun createStatHolder(parent: ViewGroup, viewType: Int) = StoryStatHolder(parent)
}
