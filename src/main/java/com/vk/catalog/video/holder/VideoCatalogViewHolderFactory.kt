/*
 * Supports only VIDEO_VIDEOS and VIDEO_ALBUMS blocks, in any layout. Its view type is the block
 * type's ordinal, with layout playing no part. BlockHolder fills a nested RecyclerView with a
 * BlockRecyclerAdapter built on this same factory, so nested rows come from createNestedViewHolder
 * as ItemHolders. One click listener serves both levels: titles carry their VideoBlock as tag and
 * items their VideoBlockItem, and the listener tells them apart by tag. It gives no paddings, span
 * counts or item sizes, and separators only in list layouts.
 */
package com.vk.catalog.video.holder

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.catalog.core.a.BlockRecyclerAdapter
import com.vk.catalog.core.holder.CatalogViewHolder
import com.vk.catalog.core.holder.CatalogViewHolderFactory
import com.vk.catalog.core.model.Block
import com.vk.catalog.core.model.BlockLayout
import com.vk.catalog.video.R
import com.vk.catalog.video.model.VideoBlock
import com.vk.catalog.video.model.VideoBlockItem
import com.vk.lists.ListDataSet

/**
 * Holders of the video catalog: a block of videos or albums is a title over a row (slider
 * layouts) or a column (list layouts) of its items.
 */
class VideoCatalogViewHolderFactory : CatalogViewHolderFactory {

    override fun isSupported(type: Block.Type, layout: BlockLayout.Layout?): Boolean =
            type == Block.Type.VIDEO_VIDEOS || type == Block.Type.VIDEO_ALBUMS

    /**
     * Layout is ignored here, so a block type has one view type in every layout. Unsupported types
     * give null.
     */
    override fun getViewType(type: Block.Type): Int? = if (isSupported(type, null)) type.ordinal else null

    override fun createViewHolder(onClickListener: View.OnClickListener, viewGroup: ViewGroup, type: Block.Type, layout: BlockLayout.Layout?): CatalogViewHolder<Block>? =
            if (isSupported(type, layout)) BlockHolder(onClickListener, viewGroup, this) else null

    override fun createNestedViewHolder(onClickListener: View.OnClickListener, viewGroup: ViewGroup, type: Block.Type, layout: BlockLayout.Layout?): CatalogViewHolder<Block>? =
            if (isSupported(type, layout)) ItemHolder(onClickListener, viewGroup) else null

    /**
     * An empty Rect is zero on every side; getDecorationRect returns the same, so items get no
     * margins.
     */
    override fun getPaddings(type: Block.Type, layout: BlockLayout.Layout?): Rect = Rect()

    override fun getSpanCount(context: Context, block: Block): Int? = null

    override fun getItemSize(context: Context, block: Block, position: Int, layout: BlockLayout.Layout?): Int? = null

    /**
     * Decided by layout alone, for any block type: LIST and LARGE_LIST get separators, sliders and
     * a null layout do not.
     */
    override fun hasSeparator(type: Block.Type, layout: BlockLayout.Layout?): Boolean =
            layout == BlockLayout.Layout.LIST || layout == BlockLayout.Layout.LARGE_LIST

    override fun getDecorationRect(type: Block.Type, layout: BlockLayout.Layout?): Rect = getPaddings(type, layout)

    private class BlockHolder(private val listener: View.OnClickListener, parent: ViewGroup, private val factory: CatalogViewHolderFactory)
        : CatalogViewHolder<Block>(LayoutInflater.from(parent.context).inflate(R.layout.catalog_block_item, parent, false)) {
        private val title: TextView = itemView.findViewById(R.id.catalog_block_title)
        private val list: RecyclerView = itemView.findViewById(R.id.catalog_block_list)

        init {
            // Attached once per holder. The block it reports is read from the tag that bind sets,
            // so a recycled holder reports its current block.
            title.setOnClickListener(listener)
        }

        override fun bind(item: Block) {
            val block = item as VideoBlock
            title.text = block.name
            title.tag = block
            // With no layout a block is shown as a slider. LIST and LARGE_LIST scroll vertically;
            // SLIDER, LARGE_SLIDER and DOUBLE_STACKED_SLIDER scroll horizontally.
            val layout = block.layout ?: BlockLayout.Layout.SLIDER
            val vertical = layout == BlockLayout.Layout.LIST || layout == BlockLayout.Layout.LARGE_LIST
            // A new layout manager and adapter are set on every bind, so the nested row's scroll
            // position is not carried across binds.
            list.layoutManager = LinearLayoutManager(itemView.context, if (vertical) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL, false)
            val items = ListDataSet<Block>()
            // Copied, so the nested adapter does not share the block's mutable items list.
            items.setAllItems(ArrayList<Block>(block.items))
            list.adapter = BlockRecyclerAdapter(listener, factory, items, layout)
        }
    }

    private class ItemHolder(listener: View.OnClickListener, parent: ViewGroup)
        : CatalogViewHolder<Block>(LayoutInflater.from(parent.context).inflate(R.layout.catalog_video_item, parent, false)) {
        init {
            itemView.setOnClickListener(listener)
        }

        override fun bind(item: Block) {
            // The tag is what the shared click listener reads. The cast below needs
            // catalog_video_item's root view to be a TextView.
            itemView.tag = item
            (itemView as TextView).text = (item as VideoBlockItem).title
        }
    }
}
