package com.dalsaza.lite.api.apps

import com.dalsaza.lite.api.ListAPIRequest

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
}
