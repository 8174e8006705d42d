/*
 * Generic presenter for fave lists. It pages results of type T through an offset PaginationHelper
 * and keeps the loaded entries in step with fave events. type and tag act as filters, where null
 * means no filter, and result holds the latest first page. onCreate subscribes to notifications
 * 1201, 1202, 1204 and 1205, which switch the tag filter or rewrite loaded entries through
 * updateEntries. onEntryChanged adds, removes or patches entries when fave state changes
 * elsewhere. Each page flows reload/loadNext → onNewData, which stores the first page, updates
 * hasMore and hands the page to the view.
 */
package com.vk.fave.fragments.contracts

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.PopupMenu
import com.vk.attachpicker.events.NotificationCenter
import com.vk.attachpicker.events.NotificationListener
import com.vk.core.util.ToastUtils
import com.vk.dto.interfaces.Favable
import com.vk.dto.newsfeed.entries.FaveEntry
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.Videos
import com.vk.fave.FaveController
import com.vk.fave.FaveConverter
import com.vk.fave.FaveDisplayItemsBuilder
import com.vk.fave.entities.FaveMetaInfo
import com.vk.fave.entities.FaveTag
import com.vk.fave.entities.FaveType
import com.vk.fave.entities.WithTags
import com.vk.fave.views.FaveCustomizeTagsView
import com.vk.lists.PaginationHelper
import com.vk.lists.PaginationHelperExt
import com.vk.newsfeed.presenters.EntriesListPresenter
import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.dalsaza.lite.utils.L
import io.reactivex.Observable
import io.reactivex.functions.Consumer

abstract class FaveBasePresenter<T : Any>(private val baseView: FaveBaseView<T>) : EntriesListPresenter(baseView), PaginationHelper.PagedDataProvider<T> {

    private companion object {
        /**
         * Passed unchanged to every updateEntries call in this class.
         */
        private val eventIds = setOf(0, 375, 376, 382, 377, 378, 379, 380, 381, 374, 41)
    }

    var type: FaveType? = null

    var tag: FaveTag? = null

    /**
     * Assigned only when a page arrives at offset 0.
     */
    var result: T? = null

    private val listener = NotificationListener<Any> { id, action, o ->
        onNotification(id, action, o)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        NotificationCenter.getInstance().addListener(1201, listener)
        NotificationCenter.getInstance().addListener(1202, listener)
        NotificationCenter.getInstance().addListener(1204, listener)
        NotificationCenter.getInstance().addListener(1205, listener)
    }

    override fun onDestroy() {
        NotificationCenter.getInstance().removeListener(listener)
        super.onDestroy()
    }

    override fun buildDisplayItems(entry: NewsEntry, referer: String, ref: String?): List<PostDisplayItem> =
            FaveDisplayItemsBuilder.build(entry, getFeedName(), getRefererName())

    override fun onEntryChanged(id: Int, action: Int, entry: NewsEntry) {
        // Example: with type POST, a VIDEO entry is ignored. The tag filter is checked only for
        // faved entries, so an unfaved entry is removed even when it lacks the current tag.
        if (id == 117 && entry is FaveEntry) {
            val currentTag = tag
            val entryType = FaveConverter.getEntryType(entry)
            val isFaved = FaveConverter.isFaved(entry)
            val tagMismatch = currentTag != null && !entry.faveItem.tags.contains(currentTag)
            val typeMismatch = type != null && type != entryType

            if (typeMismatch || isFaved && tagMismatch) {
                return
            }

            val updatedFave = entry.withTypeFilter(type != null)

            when {
                isFaved -> {
                    addEntry(updatedFave)
                }
                else -> {
                    removeEntry(updatedFave)
                }
            }
        } else if (id == 102 && entry is Post && entry.isFaved()) {
            if (type == null || type == FaveType.POST) {
                updateFavable(entry)
            }
        } else {
            // Faved videos are handled here and return early. Everything else falls through to the
            // list presenter's default.
            if (id == 102 && entry is Videos && entry.video?.videoFile?.faved == true) {
                entry.video?.let { updateFavable(it) }
                return
            }
            super.onEntryChanged(id, action, entry)
        }
    }

    private fun updateFavable(favable: Favable) {
        // Takes the first FaveEntry whose content equals the favable and swaps in the new content.
        // With no match, nothing changes.
        val target = entries
                .filter { it is FaveEntry && it.faveItem.content == favable }
                .firstOrNull() as? FaveEntry?

        target?.let {
            val changedEntry = (it.withContent(favable))

            updateEntry(changedEntry)
        }
    }

    protected open fun onNotification(id: Int, action: Int, o: Any?) {
        when {
            // A null payload clears the tag filter.
            id == 1201 &&
                    (o == null || o is FaveTag) -> {
                tag = o as FaveTag?

                if (baseView.isLoading) {
                    paginationHelper?.reload()
                } else {
                    return
                }
            }
            id == 1202 &&
                    o is FaveEntry -> {
                updateEntries(setOf(o), eventIds)
            }
            id == 1204 &&
                    o is FaveTag -> {
                onEntryRemoveTag(o)
            }
            id == 1205 &&
                    o is FaveTag -> {
                onEntryRenameTag(o)
            }
        }
    }

    private fun onEntryRemoveTag(tag: FaveTag) {
        // Does nothing when the removed tag is the active filter. Otherwise only entries that
        // carry the tag are rewritten. For example, tags [A, B] with A removed become [B].
        if (this.tag != tag) {
            val setOfEntries = entries
                    .asSequence()
                    .mapNotNull { e ->
                        when {
                            e is FaveEntry && e.faveItem.tags.contains(tag) -> {
                                e.withTags(e.faveItem.tags.filter { t -> t != tag })
                            }
                            else -> null
                        }
                    }
                    .toSet()

            updateEntries(setOfEntries, eventIds)
        }
    }

    private fun onEntryRenameTag(t: FaveTag) {
        // Tags are matched by tagId, not equality, so a renamed tag with the same id and a new
        // name is recognised. The active filter takes the new value as well.
        if (tag?.tagId == t.tagId) {
            tag = t
        }

        val setOfEntries = entries
                .asSequence()
                .mapNotNull { e ->
                    when {
                        // Every tag with that id is replaced by the new one. Entries without it
                        // are left out of the update set.
                        e is FaveEntry && e.faveItem.tags.any { it.tagId == t.tagId } -> {
                            val patchedTags = e.faveItem.tags.map { element ->
                                when {
                                    element.tagId == t.tagId -> t
                                    else -> element
                                }
                            }
                            e.withTags(patchedTags)
                        }
                        else -> null
                    }
                }
                .toSet()
        updateEntries(setOfEntries, eventIds)

    }

    override fun showEntryMenu(anchor: View, entry: NewsEntry) {
        val currentContext = context

        // Without a context no menu is built.
        if (currentContext != null) {
            val popupMenu = PopupMenu(anchor.context, anchor)

            // Only FaveEntry items have a menu. Any other entry shows a toast instead.
            if (entry !is FaveEntry) {
                L.e("Can't show menu for fave for $entry")
                ToastUtils.showToast(2131821195)
                return
            }

            popupMenu.menu.add(0, 16, 0, 2131821280)

            // The title depends on whether the content is currently faved.
            popupMenu.menu.add(0, 15, 1, when {
                entry.faveItem.content.isFaved() -> 2131821319
                else -> 2131821273
            })

            popupMenu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    16 -> {
                        // The cast holds because the check above already returned for any entry
                        // that is not a FaveEntry.
                        FaveCustomizeTagsView.show(context, entry as WithTags, getFeedName())
                    }
                    15 -> {
                        addToFave(entry, currentContext, getFeedName())
                    }
                }

                // Returning true consumes the click for any item.
                true
            }

            popupMenu.show()
        }
    }

    private fun addToFave(entry: NewsEntry, context: Context, sourceName: String) {
        // Entries that FaveConverter cannot convert are ignored. Otherwise the fave state is
        // toggled, tagged with the feed name as source.
        val converted = FaveConverter.toFavable(entry)

        if (converted != null) {
            val meta = FaveMetaInfo(source = sourceName)
            FaveController.toggleFave(context, converted, meta)
        }
    }

    override fun canRefresh() = false

    abstract fun isResultEmpty(result: T): Boolean

    /**
     * Always starts again from offset 0, whatever the refresh flag says.
     */
    override fun reload(helper: PaginationHelper, refresh: Boolean): Observable<T> = loadNext(0, helper)

    override fun onNewData(result: Observable<T>?, refresh: Boolean, helper: PaginationHelper) {
        // A failed load reaches only the error consumer, so hasMore and the view stay as they
        // were.
        result?.apply {
            subscribe(Consumer<T> { r ->
                if (helper.offset == 0) {
                    baseView.scrollToTop()
                    this@FaveBasePresenter.result = r
                }

                // The helper moves the offset on by pageSize whatever the page held: 0, 25, 50. An
                // empty page ends paging.
                helper.setHasMore(!isResultEmpty(r))
                baseView.showItems(r, refresh)
            }, Consumer<Throwable> { error -> L.e(error) })
        }
    }

    override fun matchesFilter(post: NewsEntry): Boolean {
        val favable = FaveConverter.toFavable(post)

        return when {
            // Entries that do not convert to a Favable never match. With no type filter, every
            // convertible entry matches.
            favable == null -> false
            type == null -> true
            else -> FaveConverter.getFavableType(favable) == type
        }

    }

    /**
     * Offset paging in steps of 25. paginatedView must be non-null when this is called, or the !!
     * throws.
     */
    override fun createPaginationHelper(): PaginationHelper = PaginationHelper.createWithOffset(this)
            .setPageSize(25)
            .setPreloadCount(25)
            .setPreloadCallback(preloadCallback).let { builder ->
                PaginationHelperExt.build(builder, baseView.paginatedView!!)
            }
}
