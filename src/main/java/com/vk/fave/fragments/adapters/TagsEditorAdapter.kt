/*
 * Lists fave tags for editing, with an extra "create new" row at position 0 while fewer than
 * MAX_TAGS_SIZE tags exist. Every position lookup checks isFull, so item count, view type, binding
 * and the index conversions all shift by one together and stop shifting once the limit is reached.
 */
package com.vk.fave.fragments.adapters

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.vk.fave.entities.FaveTag
import com.vk.fave.fragments.holders.FaveTagHolder
import com.vk.fave.fragments.holders.TagCreateNewHolder
import com.vk.lists.SimpleAdapter
import com.dalsaza.lite.ui.holder.RecyclerHolder

class TagsEditorAdapter(private val removeListener: (tagId: FaveTag) -> Unit,
                        private val createNewTagListener: () -> Unit,
                        private val clickListener: (tagId: FaveTag) -> Unit) : SimpleAdapter<FaveTag, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as RecyclerHolder<*>, position)
    }

    /**
     * For example, 5 tags give 6 rows, while 20 tags give 20 rows and no create row.
     */
    override fun getItemCount(): Int {
        return if (isFull()) {
            super.getItemCount()
        } else {
            super.getItemCount() + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isCreateNewPosition(position)) {
            INDEX_TAG_CREATE_NEW
        } else {
            INDEX_TAG
        }
    }

    /**
     * Unknown view types throw IllegalStateException.
     */
    fun createHolder(parent: ViewGroup, viewType: Int): RecyclerHolder<*> {
        return when (viewType) {
            INDEX_TAG_CREATE_NEW -> TagCreateNewHolder(parent, createNewTagListener)
            INDEX_TAG -> FaveTagHolder(parent, removeListener, clickListener)
            else -> throw IllegalStateException("Can't create view holder for edit tags: $viewType")
        }
    }

    /**
     * The create row binds Unit, and holders of any other type are left unbound.
     */
    fun bindHolder(holder: RecyclerHolder<*>, position: Int) {
        when (holder) {
            is TagCreateNewHolder -> holder.bindItem(Unit)
            is FaveTagHolder -> holder.bindItem(get(toTagIndex(position)))
        }
    }

    private fun isFull() = size >= MAX_TAGS_SIZE

    // Until the tag limit is reached, position 0 holds the "create new" item
    fun isCreateNewPosition(position: Int) = !isFull() && position == 0

    /**
     * With 5 tags, adapter position 3 maps to tag index 2, while at 20 tags positions and indices
     * are the same.
     */
    fun toTagIndex(position: Int): Int {
        return if (isFull()) {
            position
        } else {
            position - 1
        }
    }

    /**
     * This is the inverse of toTagIndex, so below the limit tag index 2 becomes position 3.
     */
    fun toAdapterPosition(tagIndex: Int): Int {
        return if (isFull()) {
            tagIndex
        } else {
            tagIndex + 1
        }
    }

    private companion object {
        const val INDEX_TAG_CREATE_NEW = 0
        const val INDEX_TAG = 1
        private const val MAX_TAGS_SIZE = 20
    }
}
