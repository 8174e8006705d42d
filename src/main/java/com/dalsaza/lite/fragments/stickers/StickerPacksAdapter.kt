/*
 * Shows each sticker pack as a padded TextView row. setPacks swaps in a new list and redraws every
 * row. Each holder keeps the pack it last bound, so a click opens that pack through
 * stickersBridge.
 */
package com.dalsaza.lite.fragments.stickers

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.core.util.Screen
import com.vk.dto.stickers.StickerStockItem
import com.vk.stickers.a.stickersBridge

/**
 * Sticker packs, a row each with the pack's title (marked when bought); a row opens the pack.
 */
class StickerPacksAdapter : RecyclerView.Adapter<StickerPacksAdapter.PackHolder>() {
    /**
     * Empty until setPacks is called, so a new adapter shows no rows.
     */
    private var packs: List<StickerStockItem> = emptyList()

    fun setPacks(packs: List<StickerStockItem>) {
        this.packs = packs
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = packs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackHolder = PackHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: PackHolder, position: Int) = holder.bind(packs[position])

    class PackHolder(view: TextView) : RecyclerView.ViewHolder(view) {
        // Null until bind, so a click on a row that was never bound does nothing.
        private var pack: StickerStockItem? = null

        init {
            // 16 dp on the sides and 12 dp at top and bottom, converted to pixels.
            view.setPadding(Screen.dp(16), Screen.dp(12), Screen.dp(16), Screen.dp(12))
            view.setOnClickListener { pack?.let { stickersBridge.navigation().openPack(itemView.context, it) } }
        }

        fun bind(pack: StickerStockItem) {
            // Stored for the click listener, which opens the pack last bound when the holder is
            // reused.
            this.pack = pack
            (itemView as TextView).text = if (pack.isPurchased) itemView.context.getString(R.string.stickers_pack_bought, pack.title) else pack.title
        }
    }
}
