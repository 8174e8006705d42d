/*
 * Returns the name of the preference key that stores the last apps load. Before it returns, it
 * makes sure the stored record of that name matches the current constant. It registers the group
 * with its defaults first, because the reads and writes below use that group.
 */
package com.vk.menu

import android.text.TextUtils
import com.vk.core.preference.Preference

/**
 * Delegate which migrates key _name and then returns it
 */
internal object PrefLastLoadedAppsTimestamp : (() -> String) {
    private const val CACHE_PREF_GROUP = "menu_items_vk_apps"
    private const val LOAD_APPS_OFFSET_PREF_TITLE = "menu_items_vk_apps_v3439"
    private const val TIMESTAMP_KEY = "menu_items_vk_apps_timestamp_name"

    override operator fun invoke(): String {
        Preference.Builder(CACHE_PREF_GROUP)
            .add(Preference.Type.String, TIMESTAMP_KEY, "")
            .add(Preference.Type.Number, LOAD_APPS_OFFSET_PREF_TITLE, -1)
            .build()

        // The stored name is empty on a first run. In that case only the new name is written and
        // nothing is removed. Once the names match, later calls change nothing.
        val timestampKey = Preference.getString(CACHE_PREF_GROUP, TIMESTAMP_KEY)
        if (timestampKey != LOAD_APPS_OFFSET_PREF_TITLE) {
            Preference.putString(CACHE_PREF_GROUP, TIMESTAMP_KEY, LOAD_APPS_OFFSET_PREF_TITLE)
            // An old, non-empty name is registered again first, so that remove can act on it and
            // drop its stale value.
            if (!TextUtils.isEmpty(timestampKey)) {
                // the previously stored key is registered and then removed
                Preference.Builder(CACHE_PREF_GROUP)
                    .add(Preference.Type.String, timestampKey, "")
                    .build()
                Preference.remove(CACHE_PREF_GROUP, timestampKey)
            }
        }
        return LOAD_APPS_OFFSET_PREF_TITLE
    }
}
