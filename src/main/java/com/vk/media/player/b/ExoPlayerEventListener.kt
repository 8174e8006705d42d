/*
 * Receives ExoPlayer callbacks for one holder and turns them into calls on the holder's player
 * event listener and state listener. The player state numbers for buffering, ready and ended each
 * map to a private helper. The buffering flag and the holder's started flag stop start and
 * buffering notifications from repeating. Errors are reduced to an integer code and reported to
 * both listeners, and they go to the tracker when an event can be built. Track changes rebuild the
 * player's subtitle map from the first text renderer.
 */
package com.vk.media.player.b

import android.support.v4.util.Pair
import android.text.TextUtils
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.vk.analytics.eventtracking.VkTracker
import com.vk.media.player.utils.PlayerUtils
import com.dalsaza.lite.utils.L

internal class ExoPlayerEventListener(private val holder: ExoPlayerHolder) : Player.EventListener {
    private var buffering: Boolean = false

    /**
     * Maps the exception type to a code: renderer gives 1, a source error with an invalid HTTP
     * response code gives 2, unexpected gives 8, and anything else gives -1. The player's listener
     * gets the code before it is returned.
     */
    private fun resolveError(e: ExoPlaybackException): Int {
        val errorCode: Int
        if (e.type == ExoPlaybackException.TYPE_RENDERER) {
            errorCode = 1
        } else if (e.type == ExoPlaybackException.TYPE_SOURCE && e.sourceException is HttpDataSource.InvalidResponseCodeException) {
            errorCode = 2
        } else if (e.type == ExoPlaybackException.TYPE_UNEXPECTED) {
            errorCode = 8
            // The flag passed here is true when the current video URL is not in the cache.
            PlayerUtils.Errors.onUnexpectedError(!holder.cacheChecker.isCached(holder.getVideoUrl()))
        } else {
            errorCode = -1
        }
        holder.player.getEventListener().onError(holder.player, errorCode)
        L.d(e)
        return errorCode
    }

    private fun onPrepared() {
        holder.stateListener.onCompleted(holder.getPosition(), holder.getDuration())
        holder.player.getEventListener().onCompleted(holder.player)
    }

    private fun onPlaybackStarted() {
        if (!holder.isStarted()) {
            holder.setStarted(true)
            holder.notifyStarted()
            holder.stateListener.onStarted(holder.getPosition(), holder.getDuration())
        }
    }

    private fun onBufferingStarted() {
        // Repeated buffering-state callbacks send only one start notification until
        // onBufferingEnded clears the flag.
        if (!buffering) {
            buffering = true
            holder.player.getEventListener().onBufferingStart(holder.player)
            holder.stateListener.onBufferingStart(holder.getPosition(), holder.getDuration())
        }
    }

    private fun onBufferingEnded() {
        if (buffering) {
            buffering = false
            holder.player.getEventListener().onBufferingEnd(holder.player)
            holder.stateListener.onBufferingEnd(holder.getPosition(), holder.getDuration())
        }
    }

    override fun onPlayerError(e: ExoPlaybackException) {
        L.e("onPlayerError " + this.toString() + " " + e.cause + " " + e.message)

        val resolvedError = resolveError(e)
        holder.stateListener.onError(resolvedError, 0)
        // renderer type 2 is the video renderer
        val isDecoding = (e.type == ExoPlaybackException.TYPE_RENDERER && holder.getRendererType(e.rendererIndex) == 2)
        val errorEvent = ExoMediaEventsFactory.createErrorEvent(e, isDecoding)
        if (errorEvent != null) {
            VkTracker.trackEvent(errorEvent)
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        holder.setPlaybackParameters(playbackParameters)
    }

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
        // The map is cleared first so that entries from the previous tracks do not survive; if no
        // mapped track info exists yet, the map stays empty.
        holder.player.getSubtitles().clear()
        // Update the available tracks.
        val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo = holder.trackSelector.currentMappedTrackInfo ?: return
        for (i in 0 until mappedTrackInfo.rendererCount) {
            // renderer type 3 is the text renderer
            if (holder.getRendererType(i) != 3) {
                continue
            }
            val trackGroupArray = mappedTrackInfo.getTrackGroups(i)

            for (j in 0 until trackGroupArray.length) {
                // Only the first format of each group supplies the language and id, and groups
                // without a language are skipped. The map key is the group index j.
                val format = trackGroupArray.get(j).getFormat(0)

                if (TextUtils.isEmpty(format.language)) {
                    continue
                }

                holder.player.getSubtitles().put(j, Pair.create(format.language, format.id))

                // Selects the first group whose language matches the configured one, and only
                // while no subtitle is selected.
                if (holder.player.getSelectedSubtitle() === null && TextUtils.equals(format.language, holder.player.getConfig().getLanguage())) {
                    holder.player.selectSubtitle(j)
                }
            }
            // Only the first text renderer is read; any later text renderers are ignored.
            break
        }

    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            // buffering
            2 -> onBufferingStarted()
            // ready
            3 -> {
                // On ready, the start is reported only once, and any open buffering is closed
                // before the holder refreshes its state.
                holder.onReady()
                onPlaybackStarted()
                onBufferingEnded()
                holder.updateState()
            }
            // ended
            4 -> onPrepared()
        }
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        holder.player.getEventListener().onRepeatModeChanged(holder.player, repeatMode)
        holder.updateState()
    }
}
