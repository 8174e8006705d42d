/*
 * Builds a dialog around a RecyclerView of two menu items, whose ticks are read from the
 * presenter's friendsOnly and publishDate each time it is shown. Clicks come back through
 * onItemClick. Friends only flips the presenter's flag and updates that row's tick in place, and
 * the menu stays open. Postpone closes the menu and opens the postpone dialog with the current
 * publish date; the seconds picked there are written to presenter.publishDate.
 */
package com.vk.newsfeed.posting.viewpresenter.settings

import android.content.Context
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.dalsaza.lite.R
import com.vk.core.util.ItemClickListener
import com.vk.newsfeed.posting.PostingScreenPresenter
import com.vk.newsfeed.posting.popup.PopupMenuAdapter
import com.vk.newsfeed.posting.popup.PopupMenuItem

/**
 * The post's settings menu: "Friends only" (ticked when on) and "Postpone" (ticked when a time is
 * chosen; it opens the postpone dialog).
 */
class PostingSettingsMenu(private val context: Context, private val presenter: PostingScreenPresenter) : ItemClickListener<PopupMenuItem> {
    private val adapter = PopupMenuAdapter(this)
    /**
     * Kept so Postpone can close the menu before the date dialog opens; it is null until the first
     * show.
     */
    private var dialog: AlertDialog? = null

    fun show() {
        val list = RecyclerView(context)
        list.id = R.id.posting_settings_list
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // A publishDate of 0 means no postponed time, so the Postpone row starts unticked.
        adapter.replaceItems(listOf(
            PopupMenuItem(FRIENDS_ONLY, context.getString(R.string.posting_friends_only), isChecked = presenter.friendsOnly),
            PopupMenuItem(POSTPONE, context.getString(R.string.posting_postpone), isChecked = presenter.publishDate != 0L)))
        dialog = AlertDialog.Builder(context).setView(list).show()
    }

    override fun onItemClick(item: PopupMenuItem, position: Int) {
        when (item.id) {
            FRIENDS_ONLY -> {
                presenter.friendsOnly = !presenter.friendsOnly
                adapter.setItemChecked(FRIENDS_ONLY, presenter.friendsOnly)
            }
            POSTPONE -> {
                dialog?.dismiss()
                PostingPostponeDelegate(context) { presenter.publishDate = it }.show(presenter.publishDate)
            }
        }
    }

    private companion object {
        const val FRIENDS_ONLY = 1
        const val POSTPONE = 2
    }
}
