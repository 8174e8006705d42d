/*
 * Calls execute.CommunityPhotosCounter for a community and collects its main album and photos into
 * a Result. The constructor sends default parameters, including count 1 and skip_hidden 1.
 * withCount and withLoadAlbum change those parameters and return the same request, so the calls
 * chain.
 */
package com.vk.api.photos

import com.vk.api.base.ApiRequest
import com.vk.dto.photo.Photo
import com.vk.dto.photo.PhotoAlbum
import org.json.JSONObject

class GetCommunityPhotosCounter(gid: Int, mainAlbumId: Int) : ApiRequest<GetCommunityPhotosCounter.Result>("execute.CommunityPhotosCounter") {

    init {
        param("gid", gid)
        param("main_album_id", mainAlbumId)
        param("skip_hidden", 1)
        param("count", 1)
    }

    /**
     * Replaces the count of 1 set in init.
     */
    fun withCount(count: Int): GetCommunityPhotosCounter {
        param("count", count)
        return this
    }

    fun withLoadAlbum(): GetCommunityPhotosCounter {
        param("loadAlbum", 1)
        return this
    }

    override fun parse(r: JSONObject): GetCommunityPhotosCounter.Result {
        val response = r.getJSONObject("response")
        val albums = Result()
        val mainAlbum = response.optJSONObject("main_album")
        // A missing main_album or photos key leaves the matching Result field null rather than
        // empty.
        if (mainAlbum != null) {
            albums.putAlbum(PhotoAlbum(mainAlbum))
        }
        val photos = response.optJSONArray("photos")
        if (photos != null) {
            val result: ArrayList<Photo> = ArrayList(photos.length())
            var i = 0
            while (i < photos.length()) {
                val photoJson = photos.optJSONObject(i)
                // Null array entries are skipped, so the list can be shorter than the array.
                if (photoJson != null) {
                    val photo = Photo(photoJson)
                    result.add(photo)
                }
                ++i
            }
            albums.putPhotos(result)
        }
        return albums
    }

    class Result {

        var photos: List<Photo>? = null
            private set
        var album: PhotoAlbum? = null
            private set

        fun putPhotos(photos: List<Photo>) {
            this.photos = photos
        }

        fun putAlbum(album: PhotoAlbum) {
            this.album = album
        }
    }
}
