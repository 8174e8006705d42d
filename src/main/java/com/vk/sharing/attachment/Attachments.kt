package com.vk.sharing.attachment

import com.dalsaza.lite.api.Document
import com.vk.dto.articles.Article
import com.vk.dto.common.VideoFile
import com.vk.dto.music.Artist
import com.vk.dto.music.MusicTrack
import com.vk.dto.narratives.Narrative
import com.vk.dto.photo.Photo
import com.vk.dto.polls.Poll
import com.vk.dto.stories.model.StoryEntry

/**
 * The share sheet's description of each kind of item.
 */
object Attachments {
    private fun info(kind: String, ownerId: Int, id: Int, title: String?) = AttachmentInfo(kind, "$kind${ownerId}_$id", title)

    fun fromArticle(article: Article) = info("article", article.ownerId, article.id, article.title)

    fun fromVideo(video: VideoFile) = info("video", video.ownerId, video.videoId, video.title)

    fun fromPoll(poll: Poll) = info("poll", poll.ownerId, poll.id, poll.question)

    /** A document just uploaded (pending) has no owner yet on the server: its id is its own. */
    fun fromDocument(document: Document, pending: Boolean) =
        if (pending) AttachmentInfo("doc", "doc${document.id}", document.title) else info("doc", document.ownerId, document.id, document.title)

    /** A story shares with the title and subtitle the caller gives. */
    fun fromStory(title: String, subtitle: String, story: StoryEntry) =
        info("story", story.ownerId, story.id, listOf(title, subtitle).filter { it.isNotEmpty() }.joinToString(" "))

    fun fromNarrative(narrative: Narrative) = info("narrative", narrative.ownerId, narrative.id, narrative.title)

    fun fromMusicTrack(track: MusicTrack) = info("audio", track.ownerId, track.id, track.title)

    fun create(track: MusicTrack) = fromMusicTrack(track)

    /** An artist's page: its id is the catalogue's artist id. */
    @JvmStatic
    fun of(artist: Artist) = AttachmentInfo("artist", "artist_${artist.id}", artist.name)

    fun fromPhoto(photo: Photo) = info("photo", photo.ownerId, photo.id, photo.text)
}
