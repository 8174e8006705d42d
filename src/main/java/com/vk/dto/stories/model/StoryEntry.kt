package com.vk.dto.stories.model

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * One story of a user or a community.
 */
class StoryEntry(@JvmField val id: Int, @JvmField val ownerId: Int) : Serializer.StreamParcelableAdapter() {
    /** Unix time of the story. */
    var timestamp: Long = 0
    var isDeleted = false
    var deletedText: String = ""
    var isUploadFailed = false
    var photoUrl: String? = null
    /** A video story's file; null for a photo story. */
    var videoUrl: String? = null
    var seen = false
    /** The story this one replies to; 0 when it replies to none. */
    @JvmField var parentOwnerId = 0
    @JvmField var parentStoryId = 0
    /** The narrative (of the same owner) the story is a part of; 0 when none. */
    var narrativeId = 0
    private var parentStory: StoryEntryExtended? = null

    /** Shown as a live cover: its picture's load is followed (the cover's timer waits for it). */
    var loadTracked = false

    /** The video's playback options (a photo story's are empty). */
    var video = com.vk.dto.common.VideoFile()

    /** A deleted story shows only its preview (no picture). */
    fun isPreviewOnly() = isDeleted

    fun isLoadTracked() = loadTracked

    /** The story's picture; the same address at every screen size. */
    fun getImageUrl(large: Boolean) = photoUrl

    fun getParentStory() = parentStory

    fun setParentStory(story: StoryEntryExtended?) {
        parentStory = story
    }

    /** The parent's "ownerId_storyId". */
    fun getParentFullId() = "${parentOwnerId}_$parentStoryId"

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeLong(timestamp)
        s.writeBoolean(isDeleted)
        s.writeString(deletedText)
        s.writeString(photoUrl)
        s.writeString(videoUrl)
        s.writeBoolean(seen)
        s.writeInt(parentOwnerId)
        s.writeInt(parentStoryId)
        s.writeStreamParcelable(parentStory)
        s.writeInt(narrativeId)
        s.writeBoolean(loadTracked)
        s.writeBoolean(video.noAutoPlay)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<StoryEntry>() {
            override fun createFromSerializer(s: Serializer) = StoryEntry(s.readInt(), s.readInt()).apply {
                timestamp = s.readLong()
                isDeleted = s.readBoolean()
                deletedText = s.readString() ?: ""
                photoUrl = s.readString()
                videoUrl = s.readString()
                seen = s.readBoolean()
                parentOwnerId = s.readInt()
                parentStoryId = s.readInt()
                parentStory = s.readStreamParcelable(StoryEntryExtended::class.java.classLoader)
                narrativeId = s.readInt()
                loadTracked = s.readBoolean()
                video.noAutoPlay = s.readBoolean()
            }

            override fun newArray(size: Int) = arrayOfNulls<StoryEntry>(size)
        }

        /** Reads a story object: id, owner_id, date, is_deleted, photo's or video's url, seen, parent_story_*, narrative_id. */
        @JvmStatic
        fun parse(json: JSONObject) = StoryEntry(json.optInt("id"), json.optInt("owner_id")).apply {
            timestamp = json.optLong("date")
            isDeleted = json.optInt("is_deleted") == 1
            deletedText = json.optString("deleted_text")
            photoUrl = json.optJSONObject("photo")?.optString("url", null)
            videoUrl = json.optJSONObject("video")?.optString("url", null)
            seen = json.optInt("seen") == 1
            parentOwnerId = json.optInt("parent_story_owner_id")
            parentStoryId = json.optInt("parent_story_id")
            narrativeId = json.optInt("narrative_id")
            loadTracked = json.optInt("track_load") == 1
            video.noAutoPlay = json.optJSONObject("video")?.optInt("no_autoplay") == 1
        }
    }
}
