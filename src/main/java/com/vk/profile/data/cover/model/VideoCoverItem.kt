/*
 * Plays a story's video as a community cover item. onViewAttached makes the player once, points it
 * at the item's video view and adds the URL to the model's preloader. onStart hands
 * VideoCoverItemLoadCallback the cached file's path, or the URL if not cached, then plays; onStop
 * pauses, and onRelease frees the player.
 */
package com.vk.profile.data.cover.model

import com.vk.dto.stories.model.StoryEntry
import com.vk.media.player.PlayerFactory
import com.vk.media.player.c.VideoInfo
import com.vk.media.player.video.VideoPlayer
import com.vk.mediastore.MediaStorage
import com.vk.profile.ui.cover.CoverViewItem

/** Cover item for a story video, drawn into its page's video view: played from the video cache (or its address while it loads); progress follows playback. */
class VideoCoverItem(entry: StoryEntry, model: CommunityCoverModel) : CommunityCoverModel.CoverItemController(entry, model) {

    var player: VideoPlayer? = null

    override val sourceName get() = "video"

    override val sourceId get() = entry.id

    override val progressFraction: Float
        get() {
            val duration = player?.duration ?: 0L
            // With no player or no known duration the progress is 0. A position of 10200 in a
            // 10000 duration gives 1.02, so the callback fires once, is cleared, and 1 is
            // returned.
            val fraction = if (duration > 0) player!!.position.toFloat() / duration else 0f
            if (fraction >= 1f) callback?.also { callback = null }?.invoke()
            return Math.min(fraction, 1f)
        }

    fun getDebugName() = "${entry.ownerId}_${entry.id}"

    override fun onViewAttached(item: CoverViewItem) {
        // The player is kept across re-attaches; once onRelease nulls it, the next attach makes a
        // new one.
        if (player == null) player = PlayerFactory.create(item.context, VideoInfo())
        player?.setView(item.videoView)
        model.preloader.addUrl(entry.videoUrl ?: return)
    }

    override fun onViewDetached(item: CoverViewItem) {
        player?.clearView(item.videoView)
    }

    override fun onStart() {
        val url = entry.videoUrl
        val cache = MediaStorage.getVideoCache()
        super.onStart()
        // super.onStart has run even when nothing can be played.
        if (player == null || url == null) return
        VideoCoverItemLoadCallback(this)(url, if (cache.isCached(url)) cache.fileOf(url).path else url)
        player?.play()
    }

    override fun onStop() {
        super.onStop()
        player?.pause()
    }

    override fun onRelease() {
        player?.release()
        player = null
    }

    companion object {
        fun markLoading(item: VideoCoverItem) = item.setStateOrUpdate(0)
    }
}
