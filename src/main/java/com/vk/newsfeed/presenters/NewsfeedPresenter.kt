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
import com.vk.dto.newsfeed.SituationalSuggest
import com.vk.dto.newsfeed.SubscriptionCounter
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Photos
import com.vk.dto.newsfeed.entries.Post
import com.vk.lists.MergedAdapter
import com.vk.lists.PaginationHelper
import com.vk.newsfeed.NewsfeedSectionFragment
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
 * notification cards above the posts, and the counters of the user's top subscriptions.
 */
class NewsfeedPresenter(private val view: NewsfeedSectionFragment) : EntriesListPresenter(view), NewsfeedView {

    /** The feed's list: 0 the main feed. */
    private var mode = 0

    private val notifications = NotificationsAdapter()

    /** The cards, then the posts. */
    val adapter = MergedAdapter().apply {
        addAdapter(notifications)
        addAdapter(entriesAdapter)
    }

    var situationalSuggest: SituationalSuggest? = null
        private set

    private val disposables = CompositeDisposable()

    private val notificationListener = NotificationListener<Any> { _, _, o ->
        if (o is UserNotificationHolder.Update) onNotificationUpdated(o.notification, o.hidden)
    }

    fun init(args: Bundle?) {
        mode = args?.getInt("list_id") ?: 0
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        NewsfeedController.notifications().addListener(UserNotificationHolder.EVENT_UPDATED, notificationListener)
    }

    override fun onDestroy() {
        NewsfeedController.notifications().removeListener(notificationListener)
        disposables.dispose()
        super.onDestroy()
    }

    override fun getFeedName() = "news"

    override fun getRefererName() = "news"

    override fun buildDisplayItems(entry: NewsEntry, referer: String, ref: String?): List<PostDisplayItem> =
        when {
            entry is Post -> super.buildDisplayItems(entry, referer, ref)
            entry is Photos && entry.tagConfirmation != null ->
                listOf(PostDisplayItem(entry, EntriesAdapter.TAG_CONFIRMATION).apply { payload = entry.tagConfirmation })
            else -> emptyList()
        }

    override fun createPaginationHelper(): PaginationHelper =
        PaginationHelper.createWithStartFrom(this).setPageSize(PAGE_SIZE).build(view.paginatedView)

    /** The server's first page; until it comes, the cached one is shown (when there is one). */
    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<NewsfeedGet.Response> {
        loadCounters()
        var loaded = false
        disposables.add(NewsfeedController.cache.load(mode).observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (!loaded && (it.isNotEmpty() || it.notifications.isNotEmpty())) show(it, true)
        }, LogErrorConsumer))
        return NewsfeedGet(null, PAGE_SIZE).toObservable().doOnNext { NewsfeedController.cache.save(mode, it) }
            .observeOn(AndroidSchedulers.mainThread()).doOnNext { loaded = true }
    }

    override fun loadNext(nextFrom: String?, helper: PaginationHelper): Observable<NewsfeedGet.Response> =
        NewsfeedGet(nextFrom, PAGE_SIZE).toUiObservable()

    override fun onNewData(observable: Observable<NewsfeedGet.Response>, isReload: Boolean, helper: PaginationHelper) {
        disposables.add(observable.subscribe({ response ->
            helper.setNextFrom(response.nextFrom)
            show(response, isReload)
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
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ view.showCounters(it) }, LogErrorConsumer))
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

    override fun onSituationalPostLoaded(post: SituationalSuggest?, autoScrollToNext: Boolean) {
        situationalSuggest = post
    }

    /** The feed's notification cards. */
    private class NotificationsAdapter : RecyclerView.Adapter<UserNotificationHolder>() {
        private val items = ArrayList<UserNotification>()

        fun set(list: List<UserNotification>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        fun remove(notification: UserNotification) {
            if (items.remove(notification)) notifyDataSetChanged()
        }

        fun update(notification: UserNotification) {
            val index = items.indexOfFirst { it.id == notification.id }
            if (index >= 0) {
                items[index] = notification
                notifyItemChanged(index)
            }
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = UserNotificationHolder(parent)

        override fun onBindViewHolder(holder: UserNotificationHolder, position: Int) = holder.bindItem(items[position])
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
