/*
 * An Rx mapping step that copies the audios and playlists from an audio request result onto the
 * community profile it was built with, then passes that same profile object on.
 */
package com.vk.profile.data.a

import com.vk.api.audio.AudiosAndPlaylistsGet
import com.dalsaza.lite.api.ExtendedCommunityProfile
import io.reactivex.functions.Function

internal class ProfileMapper(profile: ExtendedCommunityProfile) : Function<AudiosAndPlaylistsGet.Result, ExtendedCommunityProfile> {
  private val profile: ExtendedCommunityProfile

  init {
    this.profile = profile
  }

  override fun apply(r: AudiosAndPlaylistsGet.Result): ExtendedCommunityProfile {
    profile.audios = r.audios
    profile.playlists = r.playlists
    return profile
  }
}
