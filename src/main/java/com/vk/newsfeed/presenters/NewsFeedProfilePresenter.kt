package com.vk.newsfeed.presenters

import android.view.View
import android.widget.PopupMenu
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedUserProfile
import com.dalsaza.lite.data.VKList
import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.dalsaza.lite.utils.L
import com.vk.api.wall.WallGet
import com.vk.core.fragments.FragmentImpl
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.lists.PaginationHelper
import com.vk.lists.PaginationHelperExt
import com.vk.newsfeed.contracts.ProfileContract
import com.vk.wall.thread.CommentThreadFragment
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * A profile page: loads the profile of the owner uid (a user, or a community for a negative id)
 * for its header, and the owner's wall page by page below it.
 */
abstract class NewsFeedProfilePresenter<T : ExtendedUserProfile>(val view: ProfileContract.View<T>) : EntriesListPresenter(view),
        PaginationHelper.PagedDataProvider<VKList<NewsEntry>> {

    var uid = 0

    var currentProfile: T? = null

    /** The profile of uid, with its counters. */
    abstract fun loadProfile(): Observable<T>

    /** Shows the loaded profile; errors go to onProfileError. */
    fun reloadProfile() {
        loadProfile().subscribe(Consumer { profile ->
            currentProfile = profile
            view.showProfile(profile)
        }, Consumer { onProfileError(it) })
    }

    open fun onProfileError(t: Throwable) {
        L.e(t, "profile")
    }

    open fun onBackPressed(): Boolean = false

    open fun onCloseFragment(fragment: FragmentImpl) {
        fragment.activity?.finish()
    }

    /** A wall post's menu: "Comments" opens the post's comments. */
    override fun showEntryMenu(anchor: View, entry: NewsEntry) {
        if (entry !is Post) return
        val popup = PopupMenu(anchor.context, anchor)
        popup.menu.add(R.string.comments_open)
        popup.setOnMenuItemClickListener { CommentThreadFragment.Opener(entry.ownerId, entry.postId).open(anchor.context) }
        popup.show()
    }

    override fun getFeedName() = "wall"

    override fun getRefererName() = "profile"

    override fun buildDisplayItems(entry: NewsEntry, referer: String, ref: String?): List<PostDisplayItem> =
            if (entry is Post) listOf(WallPostItem(entry)) else emptyList()

    override fun createPaginationHelper(): PaginationHelper = PaginationHelper.createWithOffset(this)
            .setPageSize(20)
            .setPreloadCount(20)
            .setPreloadCallback(preloadCallback).let { PaginationHelperExt.build(it, view.paginatedView!!) }

    override fun loadNext(offset: Int, helper: PaginationHelper?): Observable<VKList<NewsEntry>> =
            WallGet(uid, offset, helper?.pageSize ?: 20).toUiObservable()

    override fun reload(helper: PaginationHelper, refresh: Boolean): Observable<VKList<NewsEntry>> = loadNext(0, helper)

    override fun onNewData(result: Observable<VKList<NewsEntry>>?, refresh: Boolean, helper: PaginationHelper) {
        result?.subscribe(Consumer { page ->
            showEntries(page, helper.offset == 0)
            helper.setHasMore(helper.offset + page.size < page.total)
        }, Consumer { L.e(it, "wall") })
    }

    /** A wall post's row: its author and text. */
    class WallPostItem(post: Post) : PostDisplayItem(post, 0) {
        override val text: CharSequence = "${post.getOwner()?.name ?: ""}\n${post.getText()}".trim()
    }
}
