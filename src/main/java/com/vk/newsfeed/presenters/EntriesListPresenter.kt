package com.vk.newsfeed.presenters

import android.app.Activity
import com.vk.core.fragments.FragmentImpl
import android.content.Context
import android.os.Bundle
import android.view.View
import android.app.AlertDialog
import android.widget.EditText
import android.widget.PopupMenu
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.newsfeed.controllers.EditPostClickListener
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.vk.attachpicker.events.NotificationCenter
import com.vk.attachpicker.events.NotificationListener
import com.vk.dto.newsfeed.entries.FaveEntry
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.lists.PaginationHelper
import com.vk.lists.PreloadCallback
import com.vk.newsfeed.PostDisplayItemsBuilder
import com.vk.newsfeed.a.EntriesListView
import com.vk.newsfeed.adapters.PostDisplayItemsAdapter
import com.vk.wall.thread.CommentThreadFragment

/**
 * Keeps the entries a list screen shows and the rows built from them (entriesAdapter), loads
 * their pages through the helper it creates, and follows entry events (102: an entry changed,
 * 117: a bookmark was added or removed).
 */
abstract class EntriesListPresenter(private val view: EntriesListView) {

    @get:JvmName("entryList")
    val entries = ArrayList<NewsEntry>()

    fun getEntries(): List<NewsEntry> = entries

    /** The entries' rows, as the list presenters change them in place. */
    fun getAdapter(): PostDisplayItemsAdapter = entriesAdapter

    private val easyPromoteListener = EasyPromoteListener(this)

    val entriesAdapter = EntriesAdapter(this)

    var paginationHelper: PaginationHelper? = null
        private set

    val context: Context?
        get() = view.context

    /** Fetches ahead the pictures of the rows near the shown ones. */
    val preloadCallback: PreloadCallback = PreloadCallbackFactory(this)().let { rows ->
        PreloadCallback { if (toItemIndex(it) in entriesAdapter.items.indices) rows.onPreload(it) }
    }

    /** The row index of a list position (getHeaderOffset is added: -1 past one header row). */
    fun toItemIndex(position: Int) = position + getHeaderOffset()

    private val entryListener = NotificationListener<Any> { id, action, o ->
        if (o is NewsEntry) onEntryChanged(id, action, o)
    }

    open fun onCreate(bundle: Bundle?) {
        NotificationCenter.getInstance().addListener(102, entryListener)
        NotificationCenter.getInstance().addListener(117, entryListener)
        NotificationCenter.getInstance().addListener(EASY_PROMOTE, easyPromoteListener)
    }

    /** The screen's list is ready: it gets the rows, and the first page is asked for. */
    fun onViewCreated() {
        val list = view.paginatedView ?: return
        list.setSwipeRefreshEnabled(canRefresh())
        list.setAdapter(entriesAdapter)
        paginationHelper = createPaginationHelper()
    }

    open fun onDestroy() {
        NotificationCenter.getInstance().removeListener(entryListener)
        NotificationCenter.getInstance().removeListener(easyPromoteListener)
        paginationHelper?.release()
    }

    open fun getFeedName(): String = getFeedType()

    open fun getRefererName(): String = getStreamType()

    /** The kind of feed (the live videos list: "lives") and of stream it narrows to. */
    open fun getFeedType(): String = ""

    open fun getStreamType(): String = ""

    /** The rows' adapter as the list presenters change it: rows inserted or removed in place. */
    val displayItemsAdapter: EntriesAdapter
        get() = entriesAdapter

    /** The rows shown, for the pagination helper (a reload keeps them shown while any are). */
    val listDataSource: List<PostDisplayItem>
        get() = entriesAdapter.list

    /** Plays the rows' videos as they scroll into view; none for rows without players. */
    open val videoHelper: VideoHelper?
        get() = null

    interface VideoHelper {
        fun start()

        fun updateVisibility(activity: Activity, visibility: Int)

        fun refresh()
    }

    open fun onFragmentAttached(fr: FragmentImpl) {}

    open fun onFragmentStart(fr: FragmentImpl) {}

    open fun onDetach() {}

    /** The screen is attached again (it came back to the front). */
    open fun onAttach(fr: FragmentImpl) {}

    open fun onEntryAdded(entry: NewsEntry) {}

    open fun onEntryRemoved(entry: NewsEntry) {}

    /** The entries changed in place: the rows are built again from them. */
    fun onEntriesChanged() = entriesAdapter.rebuild()

    /**
     * An entry's rows (PostDisplayItemsBuilder): a post's header, its text, the cards of its
     * documents, articles, artists and place, its likes and its promotion's row; an apps
     * carousel's row; an ad's rows.
     */
    open fun buildDisplayItems(entry: NewsEntry, referer: String, ref: String?): List<PostDisplayItem> =
        PostDisplayItemsBuilder.buildItems(entry, referer, ref)

    abstract fun createPaginationHelper(): PaginationHelper

    open fun canRefresh() = true

    /** How many rows a screen shows above the entries' own (-1: some, their count unknown). */
    open fun getHeaderOffset() = 0

    /** Whether an entry added by an event belongs in this list. */
    open fun matchesFilter(post: NewsEntry) = true

    /** A post's menu: "Comments" opens the post's comments; on the user's own wall, "Edit" its text. */
    open fun showEntryMenu(anchor: View, entry: NewsEntry) {
        if (entry !is Post) return
        val popup = PopupMenu(anchor.context, anchor)
        popup.menu.add(0, 0, 0, R.string.comments_open)
        if (entry.ownerId == VKAccountManager.getCurrent().uid) popup.menu.add(0, 1, 1, R.string.post_edit)
        popup.setOnMenuItemClickListener { item ->
            if (item.itemId == 1) {
                val input = EditText(anchor.context).apply { setText(entry.getText()) }
                AlertDialog.Builder(anchor.context).setView(input)
                    .setPositiveButton(R.string.photo_editor_save, EditPostClickListener(anchor.context, entry, input)).show()
            } else {
                CommentThreadFragment.Opener(entry.ownerId, entry.postId).open(anchor.context)
            }
            true
        }
        popup.show()
    }

    open fun onEntryChanged(id: Int, action: Int, entry: NewsEntry) {
        if (id == 102) updateEntry(entry)
    }

    /** A page that goes below the shown entries. */
    fun addEntries(page: List<NewsEntry>, nextFrom: String?) = showEntries(page, false)

    fun clear() = showEntries(emptyList(), true)

    /** Shows a loaded page: the first one replaces what was shown, the next ones go below. */
    fun showEntries(page: List<NewsEntry>, replace: Boolean) {
        if (replace) entries.clear()
        entries.addAll(page)
        entriesAdapter.rebuild()
    }

    /** A new entry goes on top, if the list's filter takes it and it is not shown yet. */
    fun addEntry(entry: NewsEntry) {
        if (matchesFilter(entry) && entries.none { isSame(it, entry) }) {
            entries.add(0, entry)
            entriesAdapter.rebuild()
            onEntryAdded(entry)
        }
    }

    fun removeEntry(entry: NewsEntry) {
        if (entries.removeAll { isSame(it, entry) }) {
            entriesAdapter.rebuild()
            onEntryRemoved(entry)
        }
    }

    /** Removes the entries the filter takes. */
    fun removeEntries(filter: (NewsEntry) -> Boolean) {
        if (entries.removeAll(filter)) entriesAdapter.rebuild()
    }

    fun updateEntry(entry: NewsEntry) = updateEntries(setOf(entry), emptySet())

    /** Replaces the shown copies of the changed entries; each row is drawn again whatever part of it changed. */
    fun updateEntries(changed: Set<NewsEntry>, changedParts: Set<Int>) {
        var found = false
        for (entry in changed) {
            val index = entries.indexOfFirst { isSame(it, entry) }
            if (index >= 0) {
                entries[index] = entry
                found = true
            }
        }
        if (found) entriesAdapter.rebuild()
    }

    internal fun buildRows(): List<PostDisplayItem> = ArrayList<PostDisplayItem>().also { rows ->
        for (entry in entries) {
            val group = buildDisplayItems(entry, getFeedName(), getRefererName())
            val start = rows.size
            for (item in group) {
                item.index = rows.size
                item.groupStart = start
                item.groupEnd = start + group.size - 1
                item.groupSize = group.size
                rows.add(item)
            }
        }
    }

    /** Two copies of one entry: equal, or bookmarks of the same content. */
    private fun isSame(shown: NewsEntry, other: NewsEntry) =
        shown == other || shown is FaveEntry && other is FaveEntry && shown.faveItem.content == other.faveItem.content

    companion object {
        /** The server's event that a post's promotion changed: a JSONObject {post_id: "{owner}_{post}", status, text}. */
        const val EASY_PROMOTE = 1901
    }
}
