package com.dalsaza.lite.api.apps

import com.dalsaza.lite.api.ListAPIRequest
import com.dalsaza.lite.data.ApiApplication

class AppsGetSections(platform: String) : ListAPIRequest<AppsGetSections.Section>("apps.getSections", PARSER) {

    private companion object AppsGetSectionsCompanion {
        /**
         * One parser instance is shared by every AppsGetSections request.
         */
        private val PARSER = AppsGetSectionsParser() as com.dalsaza.lite.data.JsonParser<Section>
    }

    init {
        param("platform", platform)
    }

    /** A section of the apps catalogue: its id, title and apps. */
    class Section(val id: String, val title: String, val apps: List<ApiApplication>)
}
