/*
 * Builds catalog search requests for the current query, sending a stored context token along with
 * the paging cursor. setStartFrom stores the token and sets allowed. The next query assignment
 * keeps that token and resets allowed, and any later assignment without a new setStartFrom clears
 * the token.
 */
package com.vk.music.sections

import com.vk.api.audio.AudioGetCatalog
import com.vk.dto.music.Section
import com.vk.music.a.MusicStatsRefer
import com.dalsaza.lite.data.VKList
import io.reactivex.Observable

class MusicSectionsRequester2 : MusicSectionsRequester3 {

    var query = ""
        set(value) {
            // Example: setStartFrom("a") then query = "x" keeps "a"; a second query = "y" sets the
            // token to null.
            if (!allowed) {
                setStartFrom(null)
            } else {
                allowed = false
            }
            field = value
        }

    private var allowed: Boolean = false
    private var startFrom: String? = null

    override fun requestSections(
        refer: MusicStatsRefer,
        startFrom: String?,
        count: Int
    ): Observable<VKList<Section>> {
        // When the query is empty, no request is sent and the stream completes without items.
        if (query.isEmpty()) {
            return Observable.empty()
        }
        // The stored token goes into the request context, while the startFrom parameter is the
        // page cursor.
        return AudioGetCatalog.Builder(refer.source)
            .setQuery(query)
            .setCount(count)
            .setContext(this.startFrom)
            .setStartFrom(startFrom)
            .build()
            .toObservable()
    }

    fun setStartFrom(startFrom: String?) {
        allowed = true
        this.startFrom = startFrom
    }

}
