/*
 * Carries one item's grid layout values for the discover list and arranges items into rows.
 * layoutItems walks the list, collecting runs of POST_MEDIA items in a pool that is flushed when
 * another template appears or the list ends. A flush gives an even number of pooled items span 1,
 * ratio 1 and a running indexInRow, and leaves an odd last item with its existing layout values.
 * getImageSize picks an image width from the screen size, and the four values serialize in
 * constructor order.
 */
package com.vk.discover

import android.util.DisplayMetrics
import com.vk.core.serialize.Serializer
import com.vk.dto.common.ImageSize
import com.vk.dto.discover.DiscoverItem
import com.dalsaza.lite.data.VKList

data class DiscoverLayoutParams(var spanWidth:Int = 2,
                           var ratio: Float = 0f,
                           var indexInRow: Int = 0,
                           var isHeaderBlock: Boolean = false
) : Serializer.StreamParcelableAdapter() {
    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<DiscoverLayoutParams>() {
            override fun newArray(size: Int): Array<DiscoverLayoutParams?> = arrayOfNulls(size)
            override fun createFromSerializer(serializer: Serializer): DiscoverLayoutParams {
                return DiscoverLayoutParams(
                        serializer.readInt(),
                        serializer.readFloat(),
                        serializer.readInt(),
                        serializer.readBoolean()
                )
            }
        }
        /**
         * Example with M for POST_MEDIA: A, M, M, M, B gives A, then M at index 0, M at index 1,
         * the third M unchanged, then B. nextFrom is copied so paging continues from the output.
         */
        fun layoutItems(listInput: VKList<DiscoverItem>): VKList<DiscoverItem> {
            val listOutput = VKList<DiscoverItem>()
            listOutput.nextFrom = listInput.nextFrom
            val mediaPairsPool = ArrayList<DiscoverItem>()
            listInput.forEach { t ->
                when (t.template) {
                    DiscoverItem.Template.POST_MEDIA -> {
                        // A null pool makes this call do nothing, so the pool keeps growing until
                        // a non-media item or the end of the list flushes it.
                        layoutMediaPairs(listOutput, null)
                        mediaPairsPool.add(t)
                    }
                    else -> {
                        layoutMediaPairs(listOutput, mediaPairsPool)
                        listOutput.add(t)
                    }
                }
            }
            layoutMediaPairs(listOutput, mediaPairsPool)
            return listOutput
        }

        private fun layoutMediaPairs(listOutput: VKList<DiscoverItem>, mediaPairsPool: ArrayList<DiscoverItem>?) {
            if(mediaPairsPool != null && !mediaPairsPool.isEmpty()) {
                var indexInRow = 0
                // Rounds the pool down to an even size: 5 items give 4 paired and 1 left over.
                val mediaPairsPoolAligned = mediaPairsPool.subList(0, mediaPairsPool.size / 2 * 2)
                mediaPairsPoolAligned.forEach {
                    it.layoutParams.ratio = 1f
                    it.layoutParams.spanWidth = 1
                    // indexInRow counts across the whole flush (0, 1, 2, 3), not per row.
                    it.layoutParams.indexInRow = indexInRow++
                }
                listOutput.addAll(mediaPairsPoolAligned)
                for (i in mediaPairsPoolAligned.size until mediaPairsPool.size) {
                    mediaPairsPool[i].template = DiscoverItem.Template.POST_MEDIA
                    listOutput.add(mediaPairsPool[i])
                }
                // The output already holds these items from addAll and add, so the pool can be
                // emptied for the next run.
                mediaPairsPool.clear()
            }
        }

        fun getImageSize(metrics: DisplayMetrics, discoverItem: DiscoverItem): ImageSize? {
            // 80% of the shorter screen side: 1080x1920 gives 864, and 432 for POST_MEDIA. Returns
            // null when the item has no image.
            var size = (Math.min(metrics.widthPixels, metrics.heightPixels) * 0.8f).toInt()
            val image = discoverItem.image
            return if (image != null) {
                if (discoverItem.template.ordinal  == DiscoverItem.Template.POST_MEDIA.ordinal) size /= 2
                image.getImageByWidth(size)
            } else null
        }
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(spanWidth)
        serializer.writeFloat(ratio)
        serializer.writeInt(indexInRow)
        serializer.writeBoolean(isHeaderBlock)
    }
}
