package com.vk.newsfeed.presenters

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.CompoundButton
import com.dalsaza.lite.api.newsfeed.NewsfeedGet
import com.dalsaza.lite.data.UserNotification
import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.vk.api.o.NewsfeedGetTopSubscriptions
import com.vk.attachpicker.events.NotificationListener
import com.vk.common.f.SubscribeHelper
import com.vk.dto.newsfeed.SituationalSuggest
import com.vk.dto.newsfeed.SubscriptionCounter
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.discover.carousel.Carousel
import com.vk.dto.newsfeed.entries.Photos
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.ShitAttachment
import com.vk.dto.newsfeed.entries.widget.Widget
import android.widget.ArrayAdapter
import com.dalsaza.lite.R
import com.vk.lists.SimpleAdapter
import com.vk.navigation.Navigator
import com.dalsaza.lite.NewsfeedList
import com.vk.bus.RxBus
import com.vk.newsfeed.EntriesListFragment
import com.vk.newsfeed.NewsfeedListsUpdatedEvent
import com.vk.newsfeed.NewsfeedSectionBuilder
import com.vk.newsfeed.a.EntriesListView
import com.vk.newsfeed.contracts.NewsfeedContract
import com.vk.newsfeed.items.posting.floating.FloatingSuggestView
import com.vk.newsfeed.posting.PostingFragment
import com.vk.lists.PaginationHelper
import com.vk.newsfeed.a.NewsfeedView
import com.vk.newsfeed.controllers.LogErrorConsumer
import com.vk.newsfeed.controllers.NewsfeedController
import com.vk.newsfeed.controllers.SubscriptionCountersController
import com.vk.newsfeed.items.notifications.UserNotificationHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The news feed: pages of newsfeed.get (the first one shown from the cache while it loads), the
 * notification cards above the posts, and the counters of the user's top subscriptions. On the
 * feed's own screen (NewsfeedContract.NewsfeedView) a newer first page than the cached one shown is
 * held back behind the "fresh news" button.
 */
class NewsfeedPresenter(private val view: EntriesListView) : EntriesListPresenter(view), NewsfeedView {

    /** The feed's list: 0 the main feed, else the user's list of that id (a section). */
    private var mode = 0

    private val feedView get() = view as? NewsfeedContract.NewsfeedView

    /** The cards, then the posts. */
    @get:JvmName("getFeedAdapter")
    val adapter = FeedAdapter()
    private val notifications = adapter

    /** The feed's sections: the main feed, then the user's lists. */
    val spinnerAdapter by lazy { ArrayAdapter(context!!, android.R.layout.simple_spinner_dropdown_item, mutableListOf(context!!.getString(R.string.newsfeed_title))) }
    private var lists: List<NewsfeedList> = emptyList()

    private var floatingSuggest: FloatingSuggestView.Presenter? = null
    private var cachedShown = false
    /** The server's first page, newer than the cached one shown, until "fresh news" is tapped. */
    private var pending: NewsfeedGet.Response? = null

    var situationalSuggest: SituationalSuggest? = null
        private set

    private val disposables = CompositeDisposable()

    private val notificationListener = NotificationListener<Any> { _, _, o ->
        if (o is UserNotificationHolder.Update) onNotificationUpdated(o.notification, o.hidden)
    }

    /** An unfollowed page's posts leave the feed, with reposts of them and posts whose caption is about it. */
    private val unfollowListener = NotificationListener<Any> { _, _, o ->
        if (o is Int) removeEntries(OwnerPostsDeletedFilter(o))
    }

    fun init(args: Bundle?) {
        mode = args?.getInt("list_id") ?: 0
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        NewsfeedController.notifications().addListener(UserNotificationHolder.EVENT_UPDATED, notificationListener)
        NewsfeedController.notifications().addListener(SubscribeHelper.OWNER_UNFOLLOWED, unfollowListener)
        if (feedView != null) disposables.add(RxBus.instance.events.ofType(NewsfeedListsUpdatedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe { setLists(it.getLists()) })
    }

    private fun setLists(lists: List<NewsfeedList>) {
        this.lists = lists
        spinnerAdapter.clear()
        spinnerAdapter.add(context!!.getString(R.string.newsfeed_title))
        spinnerAdapter.addAll(lists.map { it.title })
    }

    override fun onDestroy() {
        NewsfeedController.notifications().removeListener(notificationListener)
        NewsfeedController.notifications().removeListener(unfollowListener)
        disposables.dispose()
        super.onDestroy()
    }

    override fun getFeedName() = "news"

    fun onToolbarSpinnerCreated() {
        feedView?.setSpinnerSelection(mode)
    }

    /** A list picked opens its section (NewsfeedSectionBuilder); the spinner goes back to the main feed. */
    fun onSectionSelected(position: Int, id: Long) {
        val list = lists.getOrNull(position - 1) ?: return
        NewsfeedSectionBuilder().listId(list.id.toInt()).open(context)
        feedView?.setSpinnerSelection(0)
    }

    fun createFloatingSuggestPresenter(view: FloatingSuggestView) =
        FloatingSuggestView.Presenter(view).also { floatingSuggest = it; it.onSuggest(situationalSuggest) }

    /** The toolbar's button: a new post. */
    fun onNavigationClick() {
        Navigator(PostingFragment::class.java).open(context)
    }

    fun setAllowRefresh(isEnable: Boolean) {
        view.paginatedView?.setSwipeRefreshEnabled(isEnable)
    }

    fun onTabReselected() {
        paginationHelper?.reload()
    }

    fun onFreshNewsClick() {
        pending?.let {
            show(it, true)
            // The feed pages on from the fresh page (its next page asked at once: its end may already show).
            paginationHelper?.run { setNextFrom(it.nextFrom); setHasMore(!it.nextFrom.isNullOrEmpty()); loadNext() }
        }
        pending = null
        feedView?.hideFreshNewsButton()
        view.paginatedView?.recyclerView?.scrollToPosition(0)
    }

    override fun getRefererName() = "news"

    override fun buildDisplayItems(entry: NewsEntry, referer: String, ref: String?): List<PostDisplayItem> =
        when {
            entry is Post || entry is Carousel || entry is ShitAttachment || entry is Widget -> super.buildDisplayItems(entry, referer, ref)
            entry is Photos && entry.tagConfirmation != null ->
                listOf(PostDisplayItem(entry, EntriesAdapter.TAG_CONFIRMATION).apply { payload = entry.tagConfirmation })
            else -> emptyList()
        }

    override fun createPaginationHelper(): PaginationHelper =
        PaginationHelper.createWithStartFrom(this).setPageSize(PAGE_SIZE).build(view.paginatedView)

    /** The server's first page; until it comes, the cached one is shown (when there is one), a pull keeping the rows shown. */
    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<NewsfeedGet.Response> {
        loadCounters()
        pending = null
        cachedShown = false
        feedView?.hideFreshNewsButton()
        var loaded = false
        disposables.add(NewsfeedController.cache.load(mode).observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (!loaded && !isPullToRefresh && (it.isNotEmpty() || it.notifications.isNotEmpty())) {
                show(it, true)
                cachedShown = true
            }
        }, LogErrorConsumer))
        return NewsfeedGet(null, PAGE_SIZE, mode).toObservable().doOnNext { NewsfeedController.cache.save(mode, it) }
            .observeOn(AndroidSchedulers.mainThread()).doOnNext { loaded = true }
    }

    override fun loadNext(nextFrom: String?, helper: PaginationHelper): Observable<NewsfeedGet.Response> =
        NewsfeedGet(nextFrom, PAGE_SIZE, mode).toUiObservable()

    override fun onNewData(observable: Observable<NewsfeedGet.Response>, isReload: Boolean, helper: PaginationHelper) {
        disposables.add(observable.subscribe({ response ->
            helper.setNextFrom(response.nextFrom)
            if (isReload && cachedShown && feedView != null && response.isNotEmpty() && entries.none { it == response[0] }) {
                pending = response
                // The kept page pages on no further: the waiting page's next pages follow it alone.
                helper.setNextFrom(null)
                feedView?.showFreshNewsButton()
            } else {
                show(response, isReload)
            }
        }, LogErrorConsumer))
    }

    private fun show(response: NewsfeedGet.Response, isFirstPage: Boolean) {
        if (isFirstPage) {
            notifications.set(response.notifications)
            onSituationalPostLoaded(response.situationalSuggest, false)
        }
        showEntries(response, isFirstPage)
    }

    /** The counters kept from before, then the server's (kept for next time). */
    private fun loadCounters() {
        val fresh = NewsfeedGetTopSubscriptions().toObservable().doOnNext {
            SubscriptionCountersController.addItems(it)
            SubscriptionCountersController.persist()
        }
        disposables.add(SubscriptionCountersController.getCounters().map<List<SubscriptionCounter>> { ArrayList(it) }.concatWith(fresh)
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ (view as? EntriesListFragment<*>)?.showCounters(it) }, LogErrorConsumer))
    }

    private fun onNotificationUpdated(notification: UserNotification, hidden: Boolean) {
        if (hidden) {
            NewsfeedController.cache.removeNotification(notification)
            notifications.remove(notification)
        } else {
            notifications.update(notification)
        }
    }

    /** The feed has no switch of its own to follow. */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {}

    fun setSituationalSuggest(suggest: SituationalSuggest?, autoScrollToNext: Boolean) = onSituationalPostLoaded(suggest, autoScrollToNext)

    override fun onSituationalPostLoaded(post: SituationalSuggest?, autoScrollToNext: Boolean) {
        situationalSuggest = post
        floatingSuggest?.onSuggest(post)
    }

    /** The feed's notification cards (its items), then the entries' rows. */
    inner class FeedAdapter : SimpleAdapter<UserNotification, RecyclerView.ViewHolder>() {
        init {
            entriesAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() = notifyDataSetChanged()

                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyItemRangeChanged(size + positionStart, itemCount)
            })
        }

        fun set(list: List<UserNotification>) = setAllItems(list)

        fun update(notification: UserNotification) {
            val index = indexOfFirst { it.id == notification.id }
            if (index >= 0) set(index, notification)
        }

        override fun getItemCount() = size + entriesAdapter.itemCount

        override fun getItemViewType(position: Int) =
            if (position < size) NOTIFICATION else entriesAdapter.getItemViewType(position - size)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            if (viewType == NOTIFICATION) UserNotificationHolder(parent) else entriesAdapter.onCreateViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            if (position < size) (holder as UserNotificationHolder).bindItem(get(position)) else entriesAdapter.onBindViewHolder(holder, position - size)
    }

    private companion object {
        const val PAGE_SIZE = 10
        const val NOTIFICATION = 1002
    }
}
