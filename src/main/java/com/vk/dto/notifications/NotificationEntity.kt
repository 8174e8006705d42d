/*
 * Holds one object that a notification refers to, tagged by a type string and an id, plus the
 * resolved object that the type names. parse builds an entity from JSON and resolves it against
 * the lookup maps of a NotificationsResponseData. It then attaches owner details to photos and
 * videos. serializeTo and CREATOR write and read the same nine fields in the same order, so an
 * entity survives a Serializer round trip.
 */
package com.vk.dto.notifications

import com.vk.core.serialize.Serializer
import com.vk.dto.common.NotificationImage
import com.vk.dto.common.VideoFile
import com.vk.dto.photo.Photo
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.models.Group
import com.dalsaza.lite.data.ApiApplication
import org.json.JSONObject

class NotificationEntity(
    private val type: String,
    val objectId: String,
    val action: NotificationAction?,
    var profile: UserProfile?,
    var group: Group?,
    var photo: Photo?,
    var video: VideoFile?,
    var image: NotificationImage?,
    var application: ApiApplication?
) : Serializer.StreamParcelableAdapter() {

    /**
     * Nullable parcelables are written as they are. This order must stay identical to the read
     * order in CREATOR, or fields would be restored into the wrong slots.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(type)
        s.writeString(objectId)
        s.writeStreamParcelable(action)
        s.writeStreamParcelable(profile)
        s.writeStreamParcelable(group)
        s.writeStreamParcelable(photo)
        s.writeStreamParcelable(video)
        s.writeStreamParcelable(image)
        s.writeStreamParcelable(application)
    }

    fun isUser() = "user" == type

    fun isGroup() = "group" == type

    fun isPhoto() = "photo" == type

    fun isVideo() = "video" == type

    fun isImage() = "image" == type

    fun isApp() = "app" == type

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<NotificationEntity>() {
            // Both strings are forced with !!, so a stream that holds null for type or objectId
            // throws here.
            override fun createFromSerializer(s: Serializer) = NotificationEntity(s.readString()!!, s.readString()!!, s.readStreamParcelable(NotificationAction::class.java.classLoader), s.readStreamParcelable(
                UserProfile::class.java.classLoader),
                s.readStreamParcelable(Group::class.java.classLoader), s.readStreamParcelable(Photo::class.java.classLoader), s.readStreamParcelable(
                    VideoFile::class.java.classLoader
                ), s.readStreamParcelable(NotificationImage::class.java.classLoader), s.readStreamParcelable(ApiApplication::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<NotificationEntity>(size)
        }

        /**
         * All six resolved slots start null, and the when below fills at most one, because the
         * type checks are exclusive string comparisons. An unknown type leaves all six null. The
         * action is parsed only when the key exists.
         */
        fun parse(response: JSONObject, notificationsResponseData: NotificationsResponseData) = NotificationEntity(
            response.optString("type"),
            response.optString("object_id"),
            if (response.has("action")) NotificationAction.parse(response.optJSONObject("action"), notificationsResponseData) else null,
            null,
            null,
            null,
            null,
            null,
            null).apply {
            when {
                isUser() -> profile = notificationsResponseData.userProfiles?.get(objectId)
                isGroup() -> group = notificationsResponseData.groups?.get(objectId)
                // Photo and video maps are keyed as "<ownerId>_<id>", for example "-5_42", so
                // objectId must have that exact form to resolve. A missing map or key leaves the
                // slot null.
                isPhoto() -> photo = notificationsResponseData.photos?.get(objectId)
                isVideo() -> video = notificationsResponseData.videos?.get(objectId)
                // Images are not looked up in the response data; they are parsed from the
                // notification's own image_object array.
                isImage() -> image = NotificationImage.parse(response.optJSONArray("image_object"))
                isApp() -> application = notificationsResponseData.apps?.get(objectId)
            }

            // Positive owner ids are users, negative ones are groups
            photo?.let {
                val ownerId = it.ownerId
                // For ownerId -5, the group stored under "5" is wrapped as a UserProfile. For
                // ownerId 5, the profile under "5" is used. An ownerId of 0 takes the group branch
                // with the key "0".
                val photoOwner = if (ownerId > 0) {
                    notificationsResponseData.userProfiles?.get(ownerId.toString())
                } else {
                    notificationsResponseData.groups?.get((-ownerId).toString())?.let { group ->
                        UserProfile(group)
                    }
                }
                // owner is assigned even when nothing matched, which leaves it null.
                it.owner = photoOwner
            }

            video?.let {
                val ownerId = it.ownerId
                val videoOwner = if (ownerId > 0) {
                    notificationsResponseData.userProfiles?.get(ownerId.toString())
                } else {
                    notificationsResponseData.groups?.get((-ownerId).toString())?.let { group ->
                        UserProfile(group)
                    }
                }

                // Unlike the photo branch, a video keeps its existing ownerName and ownerPhoto
                // when no owner is found.
                if(videoOwner != null) {
                    it.ownerName = videoOwner.fullName
                    it.ownerPhoto = videoOwner.photo
                }

            }
        }
    }
}
