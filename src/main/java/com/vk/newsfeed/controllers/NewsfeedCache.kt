package com.vk.newsfeed.controllers

import com.dalsaza.lite.NewsfeedList
import com.dalsaza.lite.api.newsfeed.NewsfeedGet
import com.dalsaza.lite.data.UserNotification
import com.vk.bus.RxBus
import com.vk.common.cache.SerializerCache
import com.vk.newsfeed.NewsfeedListsUpdatedEvent
import com.vk.dto.newsfeed.NewsfeedData
import com.vk.dto.newsfeed.SituationalSuggest
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/**
 * The feed as last loaded: its first page on disk (SerializerCache, under the feed's key), its
 * lists (each save posts them as a NewsfeedListsUpdatedEvent) and notification cards while the app runs. [load] gives it back as a feed response
 * (through ResponseCombiner), or an empty one when there is none or it is a day old.
 */
class NewsfeedCache {
    private var lastUpdate = 0L
    private var lists: List<NewsfeedList> = emptyList()
    private val notifications = ArrayList<UserNotification>()

    /** When a first page was last saved while the app runs (0: not yet). */
    fun lastUpdateTime() = lastUpdate

    fun save(mode: Int, response: NewsfeedGet.Response) {
        lastUpdate = System.currentTimeMillis()
        SerializerCache.save(NewsfeedController.getCacheKey(mode, response.isSmartNews)!!,
                listOf(NewsfeedData(response.nextFrom, lastUpdate, ArrayList(response), response.isSmartNews)))
        lists = response.lists
        RxBus.instance.post(NewsfeedListsUpdatedEvent(lists))
        synchronized(notifications) {
            notifications.clear()
            notifications.addAll(response.notifications)
        }
    }

    /** A card hidden: it is not shown again from the cache. */
    fun removeNotification(notification: UserNotification) {
        synchronized(notifications) { notifications.remove(notification) }
    }

    fun load(mode: Int): Observable<NewsfeedGet.Response> {
        val cards = synchronized(notifications) { ArrayList(notifications) }
        // The feed is saved under its smart or plain key: the one saved last is read.
        val feed = SerializerCache.load<NewsfeedData>(NewsfeedController.getCacheKey(mode, false)!!)
                .zipWith(SerializerCache.load<NewsfeedData>(NewsfeedController.getCacheKey(mode, true)!!),
                        BiFunction<List<NewsfeedData>, List<NewsfeedData>, List<NewsfeedData>> { plain, smart -> listOfNotNull((plain + smart).maxByOrNull { it.lastUpdate }) })
        return Observable.zip(listOf(feed,
                Observable.just(lists), Observable.just(cards), Observable.just(emptyList<SituationalSuggest>())), ResponseCombiner(mode))
    }
}
