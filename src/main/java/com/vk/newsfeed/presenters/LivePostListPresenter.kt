/*
 * Presents a paginated list of live video entries and keeps it fresh while shown. Paging goes
 * through PaginationHelper: loadPage restarts from an empty cursor, and loadNextPage builds a
 * NewsfeedGetRecommendedLiveVideos request from the stream type and any known coordinates. A
 * location lookup started in onCreate fills latitude and longitude for later requests. When the
 * fragment is attached, refreshScheduled is set and any running refresh is cancelled. When an
 * active fragment starts, scheduleRefresh waits 30 seconds, fetches the list again and merges it
 * in through applyEntries, which adds and removes at most three entries per pass.
 */
package com.vk.newsfeed.presenters

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import com.vk.core.fragments.FragmentImpl
import com.vk.dto.common.VideoFile
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Videos
import com.vk.location.LocationUtils
import com.vk.lists.PaginationHelper
import com.vk.lists.PaginationHelperExt
import com.vk.newsfeed.a.LivePostListPresenterContract
import com.vk.newsfeed.a.LivePostListView
import com.dalsaza.lite.api.models.StreamFilterItem
import com.dalsaza.lite.api.newsfeed.NewsfeedGetRecommendedLiveVideos
import com.dalsaza.lite.attachments.VideoAttachment
import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.dalsaza.lite.utils.L
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class LivePostListPresenter(private val view: LivePostListView, private var streamFilter: StreamFilterItem?) : EntriesListPresenter(view),
    PaginationHelper.PaginationCallback<NewsfeedGetRecommendedLiveVideos.Response>, LivePostListPresenterContract {
    /**
     * Gates onFragmentStart; it is only changed through setActive.
     */
    private var active: Boolean = false
    private val feedType: String = "lives"
    /**
     * A value of 0.0 here and in longitude means no fix yet, and such a coordinate is sent as
     * null.
     */
    private var latitude: Double = 0.0
    private var locationDisposable: Disposable? = null
    private var longitude: Double = 0.0
    /**
     * Holds the current page subscription; subscribeToPage disposes it before subscribing again,
     * so only the latest page request delivers items.
     */
    private var pendingLoad: Disposable? = null
    private var refreshDisposable: Disposable? = null
    /**
     * Once set by onFragmentAttached, every later active onFragmentStart schedules a refresh.
     */
    private var refreshScheduled: Boolean = false
    private var streamType: String = "all"

    init {
        val filter = this.streamFilter
        // Without a filter the stream type stays "all", so buildStreamTypeJson returns null.
        if (filter != null) {
            this.streamType = filter.id
        }
    }

    // Appends new entries only while the last item is not visible yet
    private fun addEntries(set: HashSet<NewsEntry>) {
        val layoutManager = view.getRecyclerView()?.layoutManager
        // Appends only while the last display item is off screen. For example, with 10 items and
        // last visible position 9 the set is dropped, and with position 7 it is appended.
        if ((layoutManager as LinearLayoutManager).findLastVisibleItemPosition() < displayItemsAdapter.list.size - 1) {
            entries.addAll(set)
            val start = displayItemsAdapter.list.size
            var count = 0
            for (entry in set) {
                // One entry can produce several display items, so count is the sum of their sizes,
                // which makes the range notification cover all of them.
                val items = buildDisplayItems(entry, getFeedType(), getStreamType())
                count += items.size
                displayItemsAdapter.list.addAll(items)
            }
            displayItemsAdapter.notifyItemRangeInserted(start, count)
        }
    }

    // Merges a refreshed list into the shown one: stale off-screen entries go, new ones come in, at most 3 of each
    private fun applyEntries(list: List<NewsEntry>) {
        val visibleEntries = LinkedHashSet<NewsEntry>()
        val staleEntries = LinkedHashSet<NewsEntry>()
        val matchedEntries = LinkedHashSet<NewsEntry>()
        val newEntries = LinkedHashSet<NewsEntry>()
        // If the list is empty, the positions are negative and the visible set stays empty.
        var position = (view.getRecyclerView()?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val last = (view.getRecyclerView()?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        if (position >= 0 && position <= last) {
            while (true) {
                visibleEntries.add(displayItemsAdapter.list[position].entry)
                if (position == last) {
                    break
                }
                position++
            }
        }
        for (entry in list) {
            val key = entryKey(entry)
            var found = false
            for (oldEntry in entries) {
                val oldKey = entryKey(oldEntry)
                // Entries without a key never match, so a keyless incoming entry always counts as
                // new and a keyless old entry always counts as stale.
                if (!oldKey.isNullOrEmpty() && !key.isNullOrEmpty() && oldKey == key) {
                    matchedEntries.add(oldEntry)
                    found = true
                }
            }
            if (!found) {
                newEntries.add(entry)
            }
        }
        // An old entry is stale when no incoming entry shares its key.
        for (oldEntry in entries) {
            var stale = true
            for (matched in matchedEntries) {
                if (oldEntry == matched) {
                    stale = false
                }
            }
            if (stale) {
                staleEntries.add(oldEntry)
            }
        }
        // Entries on screen are kept even if stale, so rows the user is looking at do not vanish.
        staleEntries.removeAll(visibleEntries)
        for (item in displayItemsAdapter.list) {
            for (entry in staleEntries) {
                if (item.entry == entry) {
                    // Autoplay is stopped for every stale entry, including those beyond the three
                    // removed below.
                    item.autoPlay?.stop()
                }
            }
        }
        // take(3) follows the insertion order of the LinkedHashSet, which is the order of entries
        // for stale ones and of the response for new ones.
        removeEntries(staleEntries.take(3).toHashSet())
        addEntries(newEntries.take(3).toHashSet())
        onEntriesChanged()
    }

    private fun buildStreamTypeJson(): JSONObject? {
        // The default "all" sends no extra JSON; any other type is sent as {"stream_type": type}.
        if (this.streamType == "all") {
            return null
        }
        var json = JSONObject()
        try {
            json.put("stream_type", this.streamType)
            return json
        } catch (e: JSONException) {
            L.d(e)
        }

        return json
    }

    fun cancelRefresh() {
        // Disposing stops a pending timer or request, and nulling makes a repeat call do nothing.
        this.refreshDisposable?.dispose()
        this.refreshDisposable = null
    }

    private fun entryKey(newsEntry: NewsEntry): String? {
        var videoFile: VideoFile
        // Only a Videos entry whose first attachment is a VideoAttachment gets a key, for example
        // ownerId 5 and videoId 42 give "5_42"; every other entry gets null.
        if (newsEntry is Videos) {
            var attachments = newsEntry.attachments
            if (attachments == null || attachments.isEmpty()) {
                return null
            }
            if (attachments[0] !is VideoAttachment) {
                return null
            }
            videoFile = (attachments[0] as VideoAttachment).videoFile
            return "${videoFile.ownerId}_${videoFile.videoId}"
        }
        return null
    }

    private fun formatLatitude(): String? {
        // An actual latitude of exactly 0.0 is also reported as null.
        return if (this.latitude != 0.0) this.latitude.toString() else null
    }

    private fun formatLongitude(): String? {
        return if (this.longitude != 0.0) this.longitude.toString() else null
    }

    private fun requestLocation() {
        // Disposes any earlier lookup so only one location subscription runs.
        var disposable = this.locationDisposable
        if (disposable != null) {
            disposable.dispose()
        }
        var activity = view.getActivity()
        if (activity == null) {
            return
        }
        // A result of 0 is PERMISSION_GRANTED; without fine-location permission or with location
        // services off, the coordinates stay at 0.0.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            return
        }
        if (!LocationUtils.isLocationEnabled(activity)) {
            return
        }
        // Coordinates that arrive later only affect requests built after that point.
        this.locationDisposable = LocationUtils.getLocation(activity).subscribe({ location ->
            this.latitude = location.latitude
            this.longitude = location.longitude
        }, {
            this.locationDisposable = null
        })
    }

    private fun removeEntries(set: HashSet<NewsEntry>) {
        var removedPositions = ArrayList<Int>()
        var index = 0
        var removedItems = ArrayList<PostDisplayItem>()
        for (item in displayItemsAdapter.list) {
            var entry = item.entry
            var key = entryKey(entry)
            var found = false
            for (removed in set) {
                var removedKey = entryKey(removed)
                if (!key.isNullOrEmpty() && !removedKey.isNullOrEmpty() && key == removedKey) {
                    // Positions are recorded in list order before anything is removed, so they
                    // refer to the adapter's current indexes.
                    removedPositions.add(Integer.valueOf(index))
                    found = true
                }
            }
            index++
            if (found) {
                removedItems.add(item)
            }
        }
        displayItemsAdapter.list.removeAll(removedItems)
        // Notifying from the highest index down keeps lower indexes valid. For example, removals
        // at 2 and 5 notify 5 and then 2.
        for (position in removedPositions.asReversed()) {
            displayItemsAdapter.notifyItemRemoved(position)
        }
        // The entries list is pruned by equality with the given set, while display items are
        // pruned by key.
        entries.removeAll(set)
    }

    override fun canLoadMore(): Boolean {
        return true
    }

    override fun createPaginationHelper(): PaginationHelper {
        // Pages are 25 items with a 25-item preload, starting from an empty cursor. Loading starts
        // by default only when no entries are held yet. getPaginatedView must not be null here.
        return PaginationHelperExt.attach(
            PaginationHelper.createWithCallback(this).setNextFrom("").setPageSize(25).setPreloadCount(25)
                .setDataSource(listDataSource).setLoadByDefault(entries.size == 0),
            view.getPaginatedView()!!
        )
    }

    override fun getFeedType(): String {
        return this.feedType
    }

    override fun getStreamType(): String {
        return this.streamType
    }

    override fun isActive(): Boolean {
        return this.active
    }

    override fun loadNextPage(nextFrom: String, helper: PaginationHelper): Observable<NewsfeedGetRecommendedLiveVideos.Response> {
        return NewsfeedGetRecommendedLiveVideos(
            nextFrom, getStreamType(), formatLatitude(), formatLongitude(), buildStreamTypeJson()
        ).toObservable()
    }

    override fun loadPage(helper: PaginationHelper, reload: Boolean): Observable<NewsfeedGetRecommendedLiveVideos.Response> {
        helper.setRefreshing(true)
        // doOnNext runs before the page consumer receives the response, so the old list is cleared
        // just before the fresh first page is applied.
        return loadNextPage("", helper).doOnNext { clear() }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        var helper = videoHelper
        helper?.start()
        // Must follow super.onCreate; it only starts the lookup, and the first page may be
        // requested before coordinates arrive.
        requestLocation()
    }

    override fun onDestroy() {
        // Subscriptions are disposed before super.onDestroy so no callback reaches the presenter
        // after teardown.
        this.pendingLoad?.dispose()
        this.locationDisposable?.dispose()
        cancelRefresh()
        super.onDestroy()
    }

    override fun onDetach() {
        // Only drops the reference; it does not dispose the subscription.
        this.locationDisposable = null
        super.onDetach()
    }

    override fun onFragmentAttached(fr: FragmentImpl) {
        super.onFragmentAttached(fr)
        this.refreshScheduled = true
        cancelRefresh()
        var activity = view.getActivity()
        if (activity != null) {
            var helper = videoHelper
            helper?.updateVisibility(activity, -1)
        }
    }

    override fun onFragmentStart(fr: FragmentImpl) {
        // An inactive presenter skips even super.onFragmentStart.
        if (!isActive()) {
            return
        }
        super.onFragmentStart(fr)
        if (this.refreshScheduled) {
            scheduleRefresh()
        }
        var activity = view.getActivity()
        if (activity != null) {
            var helper = videoHelper
            helper?.updateVisibility(activity, 1)
        }
    }

    fun onHidden() {
    }

    override fun setActive(active: Boolean) {
        this.active = active
    }

    fun scheduleRefresh() {
        this.refreshDisposable?.dispose()
        // Observable.timer emits once, so each call produces a single delayed refresh rather than
        // a repeating poll. Errors go to ErrorLogConsumer and the refresh is not retried.
        this.refreshDisposable = Observable.timer(30000L, TimeUnit.MILLISECONDS).flatMap(Function<Long, Observable<NewsfeedGetRecommendedLiveVideos.Response>> {
            NewsfeedGetRecommendedLiveVideos(
                "",
                this.getStreamType(),
                this.formatLatitude(),
                this.formatLongitude(),
                buildStreamTypeJson()
            ).toObservable()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
            applyEntries(response.items)
        }, ErrorLogConsumer)
    }

    override fun subscribeToPage(observable: Observable<NewsfeedGetRecommendedLiveVideos.Response>, reload: Boolean, helper: PaginationHelper) {
        this.pendingLoad?.dispose()
        this.pendingLoad = observable.subscribe(PageConsumer(this, helper), ErrorLogConsumer)
    }

    companion object
}
