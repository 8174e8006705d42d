/*
 * Builds one NewsfeedGet.Response from four combined results: os[0] feed data, os[1] lists, os[2]
 * notifications and os[3] situational suggests. Feed data more than a day old is removed from the
 * cache, and an empty response carrying only its token is returned. Otherwise smart news may be
 * reprocessed once, and all four parts are copied in.
 */
package com.vk.newsfeed.controllers

import com.vk.common.cache.SerializerCache
import com.vk.dto.newsfeed.NewsfeedData
import com.vk.dto.newsfeed.SituationalSuggest
import com.dalsaza.lite.NewsfeedList
import com.dalsaza.lite.data.UserNotification
import com.dalsaza.lite.api.newsfeed.NewsfeedGet
import io.reactivex.functions.Function

internal class ResponseCombiner(private val mode: Int) : Function<Array<Any?>, NewsfeedGet.Response> {

    override fun apply(os: Array<Any?>): NewsfeedGet.Response {
        val l = os[0] as List<NewsfeedData>
        val newsfeedData = l.getOrNull(0)
        val token = newsfeedData?.token
        // With no feed data, lastUpdate is 0, so now minus 0 always passes the one-day check and
        // an empty response with a null token is returned.
        val lastUpdate = newsfeedData?.lastUpdate ?: 0L
        val newResponse = NewsfeedGet.Response(token)
        val now = System.currentTimeMillis()

        // Cached feed older than one day is dropped from the cache
        if (now - lastUpdate >= 86400000L) {
            // getCacheKey may return null, and then nothing is removed.
            NewsfeedController.getCacheKey(mode, newsfeedData?.isSmartNews == true)?.let { SerializerCache.remove(it) }
            return newResponse
        }

        var news = newsfeedData?.news ?: emptyList()
        // Smart news are reprocessed when the cache is at least 30 minutes old
        val isLoadFresh = now - NewsfeedController.cache.lastUpdateTime() >= 1800000L
        // isSmartNewsShown is set once processing runs, so later calls skip it even when the cache
        // is stale again.
        if (newsfeedData?.isSmartNews == true && isLoadFresh && !NewsfeedController.isSmartNewsShown) {
            news = NewsfeedController.processSmartNews(news.toMutableList())
            NewsfeedController.isSmartNewsShown = true
        }
        newResponse.addAll(news)
        // The casts assume each array slot holds exactly the list type named here.
        newResponse.lists = os[1] as List<NewsfeedList>
        newResponse.notifications = os[2] as List<UserNotification>
        newResponse.isSmartNews = newsfeedData?.isSmartNews == true

        val suggests = os[3] as List<SituationalSuggest>
        // Only the first suggest is kept, or null when the list is empty.
        newResponse.situationalSuggest = suggests.getOrNull(0)
        return newResponse
    }
}
