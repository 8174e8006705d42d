/*
 * Builds a newsfeed.get request and turns its answer into feed entries: posts, photo tag
 * confirmations, app carousels, ads and widgets, plus the feed's sections and notification cards.
 * read first gathers the answer's profiles and groups into one owner map, then walks the items in
 * order, building each post's attachments and repost from that map. newsfeed.getComments and
 * newsfeed.search answers are parsed by read too. The next page's token is kept on the Response
 * and goes back in as startFrom.
 */
package com.dalsaza.lite.api.newsfeed

import com.dalsaza.lite.api.Document
import com.dalsaza.lite.attachments.ArticleAttachment
import com.dalsaza.lite.attachments.AudioArtistAttachment
import com.dalsaza.lite.attachments.DocumentAttachment
import com.vk.dto.music.Artist
import com.vk.dto.articles.Article
import com.dalsaza.lite.attachments.GeoAttachment
import com.dalsaza.lite.attachments.PhotoAttachment
import com.vk.dto.common.Attachment
import com.dalsaza.lite.NewsfeedList
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.data.UserNotification
import com.dalsaza.lite.data.VKList
import com.vk.api.base.ApiRequest
import com.dalsaza.lite.data.ApiApplication
import com.vk.dto.common.actions.ActionOpenUrl
import com.vk.dto.discover.carousel.Carousel
import com.vk.dto.discover.carousel.CarouselButton
import com.vk.dto.discover.carousel.CarouselDescription
import com.vk.dto.discover.carousel.CarouselItem
import com.vk.dto.common.Image
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.SituationalSuggest
import com.vk.dto.newsfeed.TagConfirmation
import com.vk.dto.newsfeed.entries.Photos
import com.vk.dto.photo.Photo
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.ShitAttachment
import com.vk.dto.newsfeed.entries.widget.WidgetFactory
import org.json.JSONObject

/**
 * One page of the user's news feed from startFrom (the first page when null): its posts, the
 * token of the next page, and the notification cards the feed shows above them. A "photo_tag"
 * item (photo, tag_id, placer_id) is a tag of the user waiting for confirmation; an
 * "apps_carousel" item, a carousel of apps. "lists" are the user's feed sections.
 */
class NewsfeedGet(startFrom: String?, count: Int, listId: Int = 0) : ApiRequest<NewsfeedGet.Response>("newsfeed.get") {

    init {
        // A null startFrom asks for the first page; listId 5 becomes the source "list5", while the
        // default 0 sends no source and gets the whole feed.
        if (startFrom != null) param("start_from", startFrom)
        // A section's feed: the posts of the user's list listId.
        if (listId > 0) param("source_ids", "list$listId")
        param("count", count)
    }

    override fun parse(r: JSONObject) = read(r)

    companion object {
        /**
         * A page in newsfeed.get's form: items (posts with their reposted post, copy_history, and
         * caption {type, source_id}; photo tags), their profiles and groups, next_from, notifications.
         */
        /** A post's photos, documents, artists, articles (their authors from owners) and its place, the attachments its cards show. */
        private fun attachments(json: JSONObject, owners: Map<Int, Owner>): ArrayList<Attachment> {
            // Each attachments element is checked for photo, doc, artist and article objects; one
            // holding none of them adds nothing. An article's author is looked up by its owner_id
            // and is null when the answer listed no such owner.
            val list = ArrayList<Attachment>()
            val items = json.optJSONArray("attachments")
            for (i in 0 until (items?.length() ?: 0)) {
                items!!.getJSONObject(i).optJSONObject("photo")?.let { list.add(PhotoAttachment(Photo(it))) }
                items.getJSONObject(i).optJSONObject("doc")?.let { list.add(DocumentAttachment(Document(it))) }
                items.getJSONObject(i).optJSONObject("artist")?.let { list.add(AudioArtistAttachment(Artist(it))) }
                items.getJSONObject(i).optJSONObject("article")?.let { list.add(ArticleAttachment(Article.fromJson(it, owners[it.optInt("owner_id")]))) }
            }
            json.optJSONObject("geo")?.let { geo ->
                val place = geo.optJSONObject("place")
                // coordinates holds "lat lon": "59.9 30.3" gives 59.9 and 30.3, while a missing or
                // unreadable part becomes 0.0; a geo without a place gets a null title and
                // address.
                val coordinates = geo.optString("coordinates").split(" ")
                list.add(GeoAttachment(place?.optString("title"), place?.optString("address"),
                    coordinates.getOrNull(0)?.toDoubleOrNull() ?: 0.0, coordinates.getOrNull(1)?.toDoubleOrNull() ?: 0.0))
            }
            return list
        }

        // A null object gives a null button, so a carousel or item without one has none.
        private fun button(json: JSONObject?) = json?.let { CarouselButton(it.optString("title"), ActionOpenUrl.parse(it.optJSONObject("action"))) }

        /** An apps carousel: title, track_code, button {title, action}, items [{id, app, description, button}]. */
        private fun carousel(json: JSONObject): Carousel {
            val items = json.optJSONArray("items")
            // Each item keeps its id as a string and an app only when it has one; the type is
            // fixed as "apps", and a missing track_code stays null.
            return Carousel(button(json.optJSONObject("button")), (0 until (items?.length() ?: 0)).map { items!!.getJSONObject(it) }.map {
                CarouselItem(it.optString("id"), null, button(it.optJSONObject("button")), CarouselDescription(it.optString("description"), null),
                    it.optJSONObject("app")?.let { app -> ApiApplication(app) })
            }, "apps", json.optString("title"), json.optString("track_code", null))
        }

        fun read(r: JSONObject): Response {
            val response = r.getJSONObject("response")
            // Profiles go in first, then groups, keyed by the Owner's id; an entry whose id is
            // already present replaces the earlier one.
            val owners = HashMap<Int, Owner>()
            response.optJSONArray("profiles")?.let { for (i in 0 until it.length()) Owner.fromProfile(it.getJSONObject(i)).let { o -> owners[o.id] = o } }
            response.optJSONArray("groups")?.let { for (i in 0 until it.length()) Owner.fromGroup(it.getJSONObject(i)).let { o -> owners[o.id] = o } }
            // A missing or empty next_from becomes null, which marks the last page.
            val result = Response(response.optString("next_from").ifEmpty { null })
            val items = response.optJSONArray("items")
            for (i in 0 until (items?.length() ?: 0)) {
                val json = items!!.getJSONObject(i)
                // The type checks are separate; an item of any type not matched here and not
                // "post" is skipped by the continue below.
                if (json.optString("type") == "photo_tag") {
                    // The placer is found by placer_id in the raw profiles array, rescanned for
                    // each tag; a placer not listed gives a null profile.
                    val placer = response.optJSONArray("profiles")?.let { p -> (0 until p.length()).map { p.getJSONObject(it) } }
                        ?.firstOrNull { it.optInt("id") == json.optInt("placer_id") }
                    result.add(Photos(TagConfirmation(Photo(json.getJSONObject("photo")), json.getInt("tag_id"), placer?.let { UserProfile(it) })))
                }
                if (json.optString("type") == "apps_carousel") result.add(carousel(json))
                if (json.optString("type") == "ads") result.add(ShitAttachment.parse(json))
                // A widget the factory returns null for is dropped.
                if (json.optString("type") == "widget") WidgetFactory.fromJson(json.getJSONObject("widget"))?.let { result.add(it) }
                if (json.optString("type") != "post") continue
                val ownerId = json.getInt("source_id")
                // Only the first copy_history entry becomes the repost; it gets zero likes and no
                // repost or caption of its own.
                val repost = json.optJSONArray("copy_history")?.optJSONObject(0)?.let {
                    Post(it.optInt("owner_id"), it.optInt("id"), it.optString("text"), owners[it.optInt("owner_id")], attachments(it, owners), 0)
                }
                // A post whose source_id has no owner in the map is still added, with a null
                // owner; missing likes count as 0.
                result.add(Post(ownerId, json.getInt("post_id"), json.optString("text"), owners[ownerId], attachments(json, owners),
                        json.optJSONObject("likes")?.optInt("count") ?: 0, repost,
                        json.optJSONObject("caption")?.let { Post.Caption(it.optString("type"), it.optInt("source_id")) })
                        .apply {
                            trackCode = json.optString("track_code", null)
                            readFeedFields(json, owners)
                            json.optJSONObject("easy_promote")?.let { setEasyPromote(Post.EasyPromote.parse(it)) }
                        })
            }
            val lists = response.optJSONArray("lists")
            result.lists = (0 until (lists?.length() ?: 0)).map { lists!!.getJSONObject(it) }.map { NewsfeedList(it.optString("id"), it.optString("title")) }
            val notifications = response.optJSONArray("notifications")
            for (i in 0 until (notifications?.length() ?: 0)) {
                val json = notifications!!.getJSONObject(i)
                // Missing title, subtitle and link stay null rather than empty, and an image is
                // built only when its array is present; a missing id throws.
                result.notifications += UserNotification(json.getInt("id"), json.optString("title", null), json.optString("subtitle", null),
                        json.optString("link", null), json.optJSONArray("image")?.let { Image(it) })
            }
            return result
        }
    }

    /**
     * The feed's entries, with the token of the next page (null after the last one).
     */
    class Response(token: String?) : VKList<NewsEntry>() {
        init {
            setNextFrom(token)
        }

        var lists: List<NewsfeedList> = emptyList()
        var notifications: List<UserNotification> = emptyList()
        var isSmartNews = false
        var situationalSuggest: SituationalSuggest? = null
    }
}
