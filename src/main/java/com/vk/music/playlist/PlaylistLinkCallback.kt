/*
 * Handles the result of a playlist link request. Both outcomes clear slot 1 of the model's
 * loadingArray. On success it stores the link on the playlist, posts a PlaylistChangedEvent and
 * notifies model listeners; on failure it notifies them of the error and logs it.
 */
package com.vk.music.playlist

import com.vk.api.base.ApiCallback
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.music.Playlist
import com.vk.dto.music.PlaylistLink
import com.vk.music.engine.Music
import com.vk.music.engine.events.PlaylistChangedEvent
import com.dalsaza.lite.utils.L

class PlaylistLinkCallback internal constructor(
  private val model: PlaylistModelImpl,
  val playlist: Playlist
) : ApiCallback<PlaylistLink> {

  override fun onSuccess(result: PlaylistLink) {
    model.loadingArray[1] = null
    playlist.link = result
    Music.post(PlaylistChangedEvent(playlist, true))
    model.inListener(PlaylisistSuccessNotificator(this))
  }

  override fun onError(error: VKApiExecutionException) {
    model.loadingArray[1] = null
    model.inListener(PlaylistErrorNotifier<PlaylistModel.Listener>(error))
    L.d(error)
  }
}
