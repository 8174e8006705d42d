/*
 * Shows blocks in a nested list that uses one layout for all of them, SLIDER by default and
 * changeable through layout. View types, separators and decorations ignore any layout a block
 * carries and use this adapter's layout instead. Holders come from the factory's nested creator
 * rather than its top-level one.
 */
package com.vk.catalog.core.a

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.vk.catalog.core.holder.CatalogViewHolder
import com.vk.catalog.core.holder.CatalogViewHolderFactory
import com.vk.catalog.core.model.Block
import com.vk.catalog.core.model.BlockLayout
import com.vk.lists.ListDataSet

class BlockRecyclerAdapter(clickListener: View.OnClickListener, factory: CatalogViewHolderFactory, dataSet: ListDataSet<Block>, layout: BlockLayout.Layout = BlockLayout.Layout.SLIDER)
    : SectionRecyclerAdapter(clickListener, factory, dataSet) {
    var layout = layout

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogViewHolder<Block> {
        val pair = SectionRecyclerAdapter.Companion.decode(viewType)
        return this.factory.createNestedViewHolder(this.clickListener, parent, pair.component1(), pair.component2()) ?: throw IllegalArgumentException("Unexpected view type = ${pair.component1()} & ${pair.component2()}")
    }

    /**
     * Because layout is never null, every code produced here is at least 1000, so decode always
     * takes its layout branch.
     */
    override fun getItemViewType(position: Int): Int = SectionRecyclerAdapter.Companion.encode(get(position).type, layout)

    override fun needsSeparator(position: Int): Boolean {
        val item = get(position)
        return item != null && this.factory.hasSeparator(item.type, layout)
    }

    override fun getDecorationRect(position: Int): Rect = this.factory.getDecorationRect(get(position).type, layout)
}
