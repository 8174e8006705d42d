/*
 * Exposes the JsonParser for TimelineThumbs through a small holder class.
 */
package com.vk.dto.common

import com.dalsaza.lite.data.JsonParser

class TimelineThumbsCompanion {
    fun getParser(): JsonParser<TimelineThumbs> = TimelineThumbs.getJsonParser()
}
