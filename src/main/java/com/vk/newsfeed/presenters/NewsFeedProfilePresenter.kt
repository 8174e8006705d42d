package com.vk.newsfeed.presenters

import com.dalsaza.lite.api.ExtendedUserProfile
import com.dalsaza.lite.data.VKList
import com.dalsaza.lite.utils.L
import com.vk.api.wall.WallGet
import com.vk.core.fragments.FragmentImpl
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.lists.PaginationHelper
import com.vk.lists.PaginationHelperExt
import com.vk.newsfeed.contracts.ProfileContract
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * A profile page: loads the profile of the owner uid (a user, or a community for a negative id)
 * for its header, and the owner's wall page by page below it.
 */
abstract class NewsFeedProfilePresenter<T : ExtendedUserProfile>(val view: ProfileContract.View<T>) : EntriesListPresenter(view),
        PaginationHelper.PagedDataProvider<VKList<NewsEntry>> {

    var uid = 0

    fun getOwnerId() = uid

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

    override fun getFeedName() = "wall"

    override fun getRefererName() = "profile"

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
}
