/*
 * Reads one section of apps.getSections into a Section holding its id, its title and an
 * ApiApplication for each app object.
 */
package com.dalsaza.lite.api.apps

import com.dalsaza.lite.data.ApiApplication
import com.dalsaza.lite.data.JsonParser
import org.json.JSONObject

/**
 * Reads a section of apps.getSections: id, title, and its "apps" objects.
 */
class AppsGetSectionsParser : JsonParser<AppsGetSections.Section> {
    override fun parse(json: JSONObject): AppsGetSections.Section {
        val apps = json.optJSONArray("apps")
        // With no "apps" array the range is empty, so the list is empty and apps!! never runs.
        // mapNotNull skips entries that are not objects.
        return AppsGetSections.Section(json.optString("id"), json.optString("title"),
            (0 until (apps?.length() ?: 0)).mapNotNull { apps!!.optJSONObject(it) }.map { ApiApplication(it) })
    }
}
