package com.dalsaza.lite.api.apps

import com.dalsaza.lite.api.ListAPIRequest
import com.dalsaza.lite.data.ApiApplication
import com.dalsaza.lite.data.JsonParser

/** Mini apps of the catalogue suggested to the user for the platform, at most count. */
class AppsGetFeatured(platform: String, count: Int) : ListAPIRequest<ApiApplication>("apps.getFeatured", JsonParser { ApiApplication(it) }) {
    init {
        param("platform", platform)
        param("count", count)
    }
}
