/*
 * Builds an audio.getCatalog request from a Builder and parses the answer into catalog sections.
 * The Builder collects the count, paging token, context and at most one of artist id or query, and
 * the private constructor turns them into request parameters. Parsing lets the list parser read
 * the sections, then reads the profiles and groups lists. It then walks the sections to drop
 * unusable ones and attach owners to playlists.
 */
package com.vk.api.audio

import com.vk.api.base.ApiConfig
import com.vk.dto.music.PlaylistOwner
import com.vk.dto.music.Section
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.ListAPIRequest
import com.dalsaza.lite.api.models.Group
import com.dalsaza.lite.data.JsonParser
import com.dalsaza.lite.data.VKList
import org.json.JSONObject

class AudioGetCatalog private constructor(builder: AudioGetCatalog.Builder) : ListAPIRequest<Section>("audio.getCatalog", Section.PARSER) {
    init {
        // Artist id wins over query, and with neither set the request asks for owner fields
        // instead. The Builder's setters clear each other, so usually only one is set.
        if (builder.getArtistId() != null) {
            param("artist_id", builder.getArtistId()!!)
        } else if (builder.getQuery() != null) {
            param("query", builder.getQuery()!!)
        } else {
            param("fields", "first_name_gen,photo_50,photo_100,photo_200")
        }
        if (builder.getContext() != null) {
            param("context", builder.getContext()!!)
        }
        // A count of zero or less leaves the parameter out.
        if (builder.getCount() > 0) {
            param("count", builder.getCount())
        }
        param("extended", 1)
        param("ref", builder.getRef())
        // A null or empty paging token is not sent.
        if (builder.getStartFrom() != null && builder.getStartFrom()!!.isNotEmpty()) {
            param("start_from", builder.getStartFrom()!!)
        }
    }

    /**
     * Unknown sections are removed. Album and single-playlist sections get playlist owners from
     * the parsed profiles and groups, matched against the current user id. Audio-list sections are
     * kept only when they hold audios, and other types pass through unchanged.
     */
    override fun parse(r: JSONObject): VKList<Section>? {
        val sections = super.parse(r)
        val profiles = JsonParser.parseList<UserProfile>(r.getJSONObject("response"), "profiles", UserProfile.PARSER)
        val groups = JsonParser.parseList<Group>(r.getJSONObject("response"), "groups", Group.PARSER)
        if (sections != null) {
            val iterator = sections.iterator()
            if (iterator != null) {
                while (iterator.hasNext()) {
                    val section = iterator.next() as Section
                    if (section.type == Section.Type.UNKNOWN) {
                        iterator.remove()
                        continue
                    }
                    if (section.type === Section.Type.ALBUMS || section.type === Section.Type.SINGLE_PLAYLIST) {
                        PlaylistOwner.attachOwners(ApiConfig.callback.userId, section.playlists ?: emptyList(), profiles, groups)
                    } else if (section.type === Section.Type.AUDIOS_LIST) {
                        // The continue keeps only a non-null, non-empty list, so a null or empty
                        // audio list reaches the remove below.
                        if (section.audios != null) {
                            val list = section.audios
                            if (list == null || list.isNotEmpty()) continue
                        }
                        iterator.remove()
                    }
                }
            }
        }
        return sections
    }

    /**
     * Collects request options; refer is sent as the ref parameter.
     */
    class Builder(private val refer: String) {

        private var count: Int = 0
        private var artistId: String? = null
        private var query: String? = null
        private var startFrom: String? = null
        private var context: String? = null

        fun setCount(count: Int): AudioGetCatalog.Builder {
            this.count = count
            return this
        }

        fun setStartFrom(startFrom: String?): AudioGetCatalog.Builder {
            this.startFrom = startFrom
            return this
        }

        /**
         * Artist id and query exclude each other, so whichever setter runs last is the one that
         * stays.
         */
        private fun resetSearch() {
            this.artistId = null
            this.query = null
        }

        fun setArtistId(artistId: String): AudioGetCatalog.Builder {
            resetSearch()
            this.artistId = artistId
            return this
        }

        fun setContext(context: String?): AudioGetCatalog.Builder {
            this.context = context
            return this
        }

        fun setQuery(searchQuery: String): AudioGetCatalog.Builder {
            resetSearch()
            this.query = searchQuery
            return this
        }

        fun getArtistId(): String? {
            return this.artistId
        }

        fun getQuery(): String? {
            return this.query
        }

        fun getStartFrom(): String? {
            return this.startFrom
        }

        fun getContext(): String? {
            return context
        }

        fun getRef(): String {
            return refer
        }

        fun getCount(): Int {
            return count
        }

        fun build(): AudioGetCatalog {
            return AudioGetCatalog(this)
        }
    }

    /**
     * Overrides the API version sent with this request.
     */
    override fun getVersion(): String {
        return "5.94"
    }
}
