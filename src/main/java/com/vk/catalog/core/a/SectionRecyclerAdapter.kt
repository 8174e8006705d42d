/*
 * Adapts a list of catalog blocks to RecyclerView by packing each block's type and optional layout
 * into one integer view type, which is decoded again when the factory creates the holder.
 * Separator, section and decoration checks look at a block together with its neighbours, so a
 * change of block type or a following header marks a boundary.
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

open class SectionRecyclerAdapter(protected val clickListener: View.OnClickListener, protected val factory: CatalogViewHolderFactory, dataSet : ListDataSet<Block>) : DecoratedSimpleAdapter<Block, CatalogViewHolder<Block>>(dataSet) {

    init {
        // Stable ids come from getItemId. setHasStableIds is final, so this constructor call
        // always reaches the base adapter.
        setHasStableIds(true)
    }

    /**
     * The id is the hash of the block's id widened to Long, so it stays the same across reloads
     * for as long as the block's id does.
     */
    override fun getItemId(position: Int): Long = get(position).id.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogViewHolder<Block> {
        val pair = SectionRecyclerAdapter.Companion.decode(viewType)
        return this.factory.createViewHolder(this.clickListener, parent, pair.component1(), pair.component2()) ?: throw IllegalArgumentException("Unexpected view type = ${pair.component1()} & ${pair.component2()}")
    }

    override fun onBindViewHolder(holder: CatalogViewHolder<Block>, position: Int) {
        holder.bind(get(position))
    }

    override fun getItemViewType(position: Int): Int {
        val value = get(position)
        // A standalone layout is encoded with UNKNOWN as the type, so every block with that layout
        // shares one view type whatever its own type is. Other blocks keep their own type together
        // with their layout, or with no layout when they are not a BlockLayout.
        return if (value is BlockLayout && value.layout?.isStandalone == true) SectionRecyclerAdapter.Companion.encode(Block.Type.UNKNOWN, value.layout) else SectionRecyclerAdapter.Companion.encode(value.type, (value as? BlockLayout)?.layout)
    }

    final override fun setHasStableIds(hasStableIds: Boolean) = super.setHasStableIds(hasStableIds)

    override fun needsSeparator(position: Int): Boolean {
        val current = get(position) ?: return false
        val next: Block? = if (position < itemCount - 1) get(position + 1) else null
        // At a change of block type a separator is drawn unless the current block is a header: a
        // HEADER followed by any other type gives false.
        if (next != null && next.type != current.type) {
            return current.type != Block.Type.HEADER
        }
        // The last item never gets a separator. Within a run of one type the factory decides by
        // type and layout.
        if (position >= itemCount - 1) {
            return false
        }
        val layout: BlockLayout.Layout? = (current as? BlockLayout)?.layout
        return this.factory.hasSeparator(current.type, layout)
    }

    open fun hasSeparatorAfter(position: Int): Boolean {
        if (position >= itemCount - 1 || get(position).type == Block.Type.HEADER) {
            return false
        }
        return true
    }

    open fun isFirstAfterHeader(position: Int): Boolean = position == 0 || (get(position - 1).type == Block.Type.HEADER)

    open fun isSectionEnd(position: Int): Boolean {
        if (position < itemCount - 1 && get(position + 1).type == Block.Type.HEADER) {
            return true
        }
        // The last item ends a section unless it is a footer.
        if (position == itemCount - 1 && get(position).type != Block.Type.FOOTER) {
            return true
        }
        return false
    }

    override fun getDecorationRect(position: Int): Rect {
        val current = get(position)
        val next: Block? = if (position < itemCount - 1) get(position + 1) else null
        if (next != null && next.type != current.type) {
            val nextRect = this.factory.getDecorationRect(next.type, (next as? BlockLayout)?.layout)
            val currentRect = this.factory.getDecorationRect(current.type, (current as? BlockLayout)?.layout)
            // This returns the shared companion tempRect, so a caller must use or copy it before
            // the next call on any adapter.
            tempRect.set(nextRect.left, currentRect.top, currentRect.right, currentRect.bottom)
            return tempRect
        }
        return this.factory.getDecorationRect(current.type, (current as? BlockLayout)?.layout)
    }

    companion object {
        private val tempRect = Rect()

        // View type keeps the block type ordinal below 1000 and the layout ordinal + 1 in the thousands.
        fun encode(type: Block.Type, layout: BlockLayout.Layout?): Int {
            // Example: type ordinal 3 with layout ordinal 2 gives 3003. Decode then yields 3003 %
            // 1000 = 3 and 3003 / 1000 - 1 = 2.
            if (layout != null) {
                return type.ordinal + (layout.ordinal + 1) * 1000
            }
            return type.ordinal
        }

        fun decode(code: Int): Pair<Block.Type, BlockLayout.Layout?> {
            if (code >= 1000) {
                return Pair(Block.Type.values()[code % 1000], BlockLayout.Layout.values()[code / 1000 - 1])
            }

            // Codes below 1000 that fall outside the type ordinals, negatives included, map to
            // UNKNOWN with no layout instead of throwing.
            if (code < 0 || code >= Block.Type.values().size) {
                return Pair(Block.Type.UNKNOWN, null)
            }

            return Pair(Block.Type.values()[code], null)
        }
    }
}
