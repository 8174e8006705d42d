/*
 * Builds and drives a horizontal navigation strip for a sticker keyboard. setItems fills it in a
 * fixed order: an optional favorites entry (id -3), an optional recent entry (id -1), one entry
 * per sticker pack, and a trailing settings entry (id -2). selectedStickerId records the chosen
 * entry, while each item's own selected flag drives what is drawn; setSelected, removeSelection
 * and showLastSelection keep the two in step. moveToItem scrolls the attached RecyclerView,
 * smoothly or instantly depending on how recently it last scrolled. Each holder is a bare
 * VKImageView whose click reports either the entry id or a settings request to
 * StickerChooserListener.
 */
package com.vk.stickers

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.ViewGroup
import com.facebook.drawee.drawable.ScalingUtils
import com.dalsaza.lite.R
import com.vk.core.drawable.RecoloredDrawable
import com.vk.core.util.Screen
import com.vk.dto.stickers.StickerStockItem
import com.vk.extensions.onClick
import com.vk.imageloader.view.VKImageView
import com.vk.lists.SimpleAdapter
import com.vk.stickers.b.StickerNavigationRecyclerItem

/**
 * Adapter to show generic view of package like name, preview
 */
class StickersKeyboardNavigationAdapter(
        private val context: Context,
        private val chooserListener: StickerChooserListener)
    : SimpleAdapter<StickerNavigationRecyclerItem, RecyclerView.ViewHolder>() {

    /**
     * Starts at the favorites id. It is changed by setItems, setSelected, setShowFavorites and
     * correctLastSelectedId, and it can outlive the item flag that removeSelection clears.
     */
    var selectedStickerId = -3
        private set

    /**
     * Records whether the recent and favorites entries are in the list; the setShow methods
     * compare against these so that repeated calls do nothing.
     */
    private var showRecent = false
    private var showFavorites = false
    /**
     * Time of the last scroll started by moveToItem, used together with SCROLL_DELAY_MILLIS to
     * choose between a jump and an animated scroll.
     */
    private var lastScrollTime: Long = 0
    private val SCROLL_DELAY_MILLIS = 100

    private fun correctLastSelectedId() {
        // fall back when the selected item is no longer in the list
        val oldStickerSelected = find { it.id == selectedStickerId }
        if (oldStickerSelected == null) {
            // Example: favorites off and selected id 57 no longer listed gives -1, whether or not
            // a recent entry exists.
            selectedStickerId = if (showFavorites) -3 else -1
        }
    }

    /**
     * One reused scroller whose targetPosition is reset before each start. At 320 dpi, 100/320
     * gives 0.3125 ms per pixel, so about 312 ms per 1000 px. SNAP_TO_START lines the target's
     * start up with the list's start.
     */
    private val smoothScroller = object : LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return 100f / displayMetrics.densityDpi
        }

        // snap the target to the start
        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    /**
     * Does nothing when the target already holds the selection, unless smooth is set. indexOfFirst
     * gives -1 for a missing id, and both branches clamp at 0.
     */
    fun moveToItem(stickerPackId: Int, smooth: Boolean = false) {
        val position = indexOfFirst { it.id == stickerPackId }
        val lastPosition = indexOfFirst { it.id == selectedStickerId }
        if (position != lastPosition || smooth) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val target: Int
            if (position >= lastPosition) {
                // Moving forward lands one slot before the target, so the previous entry stays
                // visible. Example: position 7 gives target 6.
                target = Math.max(0, position - 1)
            } else if (position < lastPosition) {
                // Moving back puts the target near the end of the visible span. Example: position
                // 12 with visible items 4..9 gives 12-5+1 = 8.
                target = Math.max(0, position - (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition()) + 1)
            } else {
                target = 0
            }
            val currentTime = System.currentTimeMillis()
            // A call within 100 ms of the last one jumps with offset 0, matching the start snap.
            // Because the timestamp is renewed either way, a burst of calls keeps jumping.
            if (lastScrollTime + SCROLL_DELAY_MILLIS > currentTime) {
                layoutManager.scrollToPositionWithOffset(target, 0)
            } else {
                smoothScroller.targetPosition = target
                layoutManager.startSmoothScroll(smoothScroller)
            }
            lastScrollTime = currentTime
        }
    }

    /**
     * The cast holds because onCreateViewHolder creates only StickerViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as StickerViewHolder).bind(get(position))
    }

    /**
     * Selection defaults to favorites, then recent, then the first pack. Example: recent only and
     * packs [5, 9] give [-1, 5, 9, -2] with -1 selected.
     */
    fun setItems(items: List<StickerStockItem>, showRecent: Boolean, showFavorites: Boolean) {
        val list = ArrayList<StickerNavigationRecyclerItem>()
        if (showFavorites) {
            list.add(StickerNavigationRecyclerItem(null, -3))
            selectedStickerId = -3
            this.showFavorites = true
        }

        if (showRecent) {
            list.add(StickerNavigationRecyclerItem(null, -1))
            if (!showFavorites) {
                selectedStickerId = -1
            }
            this.showRecent = true
        }

        if (!showRecent && !showFavorites && !items.isEmpty()) {
            selectedStickerId = items[0].id
        }
        items.mapTo(list) {
            StickerNavigationRecyclerItem(it.getImageUrl(StickersConfig.STICKER_PREVIEW_SIZE), it.id,
                                          it.title)
        }
        list.add(StickerNavigationRecyclerItem(null, -2))
        this.addAll(list)

        // Runs after the items are added, so it checks the list that is actually stored.
        correctLastSelectedId()
    }

    override fun getItemViewType(position: Int) = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return StickerViewHolder(parent.context, chooserListener)
    }

    /**
     * Insertion and removal at index 0 rely on setItems always placing favorites first. If
     * favorites was the selection, it falls back to recent and re-marks it.
     */
    fun setShowFavorites(showFavorites: Boolean) {
        if (this.showFavorites != showFavorites) {
            if (showFavorites) {
                insert(0, StickerNavigationRecyclerItem(null, -3))
            } else {
                this.removeAt(0)
                if (selectedStickerId == -3) {
                    selectedStickerId = -1
                    showLastSelection()
                }
            }
            this.showFavorites = showFavorites
        }
    }

    /**
     * Returns 0 when the selected id is not in the list, because -1 + 1 = 0.
     */
    fun getSelectedPosition(): Int {
        return indexOfFirst { it.id == selectedStickerId } + 1
    }

    fun setSelected(selectedId: Int) {
        val current = find { it.selected }
        val new = find { it.id == selectedId }
        // Compares ids, so a repeat call is a no-op. An id that matches no item is still stored.
        if (current?.id != new?.id) {
            update(current) {
                it.copy(selected = false)
            }
            update(new) {
                it.copy(selected = true)
            }
            selectedStickerId = selectedId
        }
    }

    fun setShowRecent(showRecent: Boolean) {
        if (this.showRecent != showRecent) {
            if (showRecent) {
                remove(StickerNavigationRecyclerItem(null, -1))
            } else {
                // The entry is found by id because recent sits at index 0 or 1, depending on
                // favorites.
                this.removeAt(indexOfFirst { it.id == -1 })
            }
            this.showRecent = showRecent
        }
    }

    /**
     * context must be non-null because of the !!.
     */
    inner class StickerViewHolder(context: Context?, chooserListener: StickerChooserListener)
        : RecyclerView.ViewHolder(VKImageView(context!!)) {

        /**
         * Last URL loaded into this view, so rebinding the same pack skips a reload. It is cleared
         * for icon entries, so the next pack bind always loads.
         */
        private var boundImageUrl: String? = null
        /**
         * Assigned in bind. A click before the first bind would throw, because onClick reads it.
         */
        private lateinit var item: StickerNavigationRecyclerItem

        init {
            with(itemView as VKImageView) {
                setPadding(Screen.dp(12), 0, Screen.dp(12), 0)
                resize(Screen.dp(48), Screen.dp(40))
                // CENTER_INSIDE fits the preview without cropping or upscaling.
                actualScaleType = ScalingUtils.ScaleType.CENTER_INSIDE
                this.onClick {
                    // Every id except settings, including recent and favorites, goes to
                    // onStickerSelected.
                    if (item.id != -2) {
                        chooserListener.onStickerSelected(item.id)
                    } else {
                        chooserListener.onSettingsClicked()
                    }
                }
            }
        }

        fun bind(item: StickerNavigationRecyclerItem) {
            this.item = item
            when (item.id) {
                -1 -> { // recent
                    (itemView as VKImageView).setImageDrawable(recentIcon)
                    (itemView as VKImageView).contentDescription = itemContext.getString(R.string.stickers_keyboard_recently_used)
                    boundImageUrl = null
                }
                -3 -> { // favorites
                    (itemView as VKImageView).setImageDrawable(favoritesIcon)
                    (itemView as VKImageView).contentDescription = itemContext.getString(R.string.stickers_keyboard_favorites)
                    boundImageUrl = null
                }
                -2 -> { // settings
                    (itemView as VKImageView).setImageDrawable(settingsIcon)
                    (itemView as VKImageView).contentDescription = itemContext.getString(R.string.stickers_accessibility_settings)
                    boundImageUrl = null
                }
                else -> {
                    if (this.boundImageUrl != item.imageUrl) {
                        (itemView as VKImageView).load(item.imageUrl)
                        (itemView as VKImageView).contentDescription = item.title
                        this.boundImageUrl = item.imageUrl
                    }
                }
            }

            // Settings gets the theme's selectable background, while the other entries use
            // sticker_tab. setSelected then applies state_selected to that background and to the
            // recolored icons.
            if (item.id == -2) {
                itemView.setBackgroundResource(selectableBackgroundId)
            } else {
                itemView.setBackgroundResource(R.drawable.sticker_tab)
            }
            itemView.setSelected(item.selected)
        }

        /**
         * Built anew on each access. The selected state comes first because the empty state set
         * matches anything, so selected shows accent_blue and the rest show light_gray.
         */
        private val recentIcon: Drawable
            get() {
                val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
                val colors = intArrayOf(ContextCompat.getColor(itemView.context, R.color.accent_blue),
                        ContextCompat.getColor(itemView.context, R.color.light_gray))
                val colorStateList = ColorStateList(states, colors)
                val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.ic_recent_outline_24)
                return RecoloredDrawable(drawable, colorStateList)
            }

        private val favoritesIcon: Drawable
            get() {
                val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
                val colors = intArrayOf(ContextCompat.getColor(itemView.context, R.color.accent_blue),
                        ContextCompat.getColor(itemView.context, R.color.light_gray))
                val colorStateList = ColorStateList(states, colors)
                val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.ic_favorite_outline_24)
                return RecoloredDrawable(drawable, colorStateList)
            }

        /**
         * Uses a single light_gray color, so it does not change when selected.
         */
        private val settingsIcon: Drawable
            get() {
                val drawable = ContextCompat.getDrawable(itemContext, R.drawable.ic_settings_24)
                return RecoloredDrawable(drawable,
                        ContextCompat.getColor(itemContext, R.color.light_gray))
            }

        private val itemContext: Context
            get() = itemView.context

        private val selectableBackgroundId: Int
            get() {
                val outValue = TypedValue()
                itemView.context
                        .theme.resolveAttribute(R.attr.selectableItemBackground, outValue, true)
                // resolveAttribute is called with resolveRefs true, so resourceId holds the
                // drawable resource behind the attribute.
                return outValue.resourceId
            }
    }

    /**
     * Always uses the non-smooth mode of moveToItem.
     */
    fun moveToSticker(i: Int) {
        moveToItem(i)
    }

    /**
     * Only the item flag is cleared; selectedStickerId is kept so showLastSelection can restore
     * it.
     */
    fun removeSelection() {
        update(find { it.selected }) {
            it.copy(selected = false)
        }
    }

    fun showLastSelection() {
        // Nothing happens when the stored id is no longer in the list.
        find { it.id == selectedStickerId }?.let {
            update(it) { current -> current.copy(selected = true) }
            moveToItem(it.id)
        }
    }

    interface StickerChooserListener {
        /**
         * Also receives the recent (-1) and favorites (-3) ids, but never the settings id.
         */
        fun onStickerSelected(stickerId: Int)
        fun onSettingsClicked()
    }
}
