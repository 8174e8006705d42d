/*
 * Builds an ActionsInfo for each kind of item by setting only its text, so internalEnabled keeps
 * the builder's true. Articles and documents use their url and fall back to the Attachments id
 * when it is null. Every other kind uses that id; for example, a video with owner 5 and id 7 gives
 * "video5_7".
 */
package com.vk.sharing.action

import com.dalsaza.lite.api.Document
import com.vk.dto.articles.Article
import com.vk.dto.common.VideoFile
import com.vk.dto.music.Artist
import com.vk.dto.music.MusicTrack
import com.vk.dto.narratives.Narrative
import com.vk.dto.photo.Photo
import com.vk.dto.polls.Poll
import com.vk.dto.stories.model.StoryEntry
import com.vk.sharing.attachment.Attachments

/**
 * The share sheet's actions for each kind of item: its text is the item's own address where it
 * has one, else the item's id.
 */
object Actions {
    private fun text(text: String?) = ActionsInfo.Builder().setText(text).build()

    fun forArticle(article: Article) = text(article.url ?: Attachments.fromArticle(article).id)

    fun forVideo(video: VideoFile) = text(Attachments.fromVideo(video).id)

    fun forPoll(poll: Poll) = text(Attachments.fromPoll(poll).id)

    fun forDocument(document: Document) = text(document.url ?: Attachments.fromDocument(document, false).id)

    /**
     * Only the id is used, so the empty title and subtitle never reach the text.
     */
    fun forStory(story: StoryEntry) = text(Attachments.fromStory("", "", story).id)

    fun forNarrative(narrative: Narrative) = text(Attachments.fromNarrative(narrative).id)

    fun forMusicTrack(track: MusicTrack) = text(Attachments.fromMusicTrack(track).id)

    fun create(track: MusicTrack) = forMusicTrack(track)

    @JvmStatic
    fun of(artist: Artist) = text(Attachments.of(artist).id)

    fun forPhoto(photo: Photo) = text(Attachments.fromPhoto(photo).id)
}
