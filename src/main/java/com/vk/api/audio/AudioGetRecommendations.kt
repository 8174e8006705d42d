package com.vk.api.audio

import com.dalsaza.lite.api.ListAPIRequest
import com.vk.dto.music.MusicTrack

/** count tracks recommended after the track targetAudio ("<owner>_<id>"). */
class AudioGetRecommendations(count: Int, targetAudio: String) : ListAPIRequest<MusicTrack>("audio.getRecommendations", MusicTrack.PARSER) {

    init {
        param("count", count)
        param("target_audio", targetAudio)
    }
}
