/*
 * Menu row whose click opens the apps catalog in the fragment's activity and sends a
 * vk_apps_show_catalog event with the ref featured_menu.
 */
package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.vk.apps.AppsFragment
import com.dalsaza.lite.data.Analytics

class ShowCatalogHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        AppsFragment.Builder().open(fragment.activity)
        val path = "vk_apps_show_catalog"
        Analytics.track(path).put("ref", "featured_menu").commit()
    }

    override fun getTitleResId(): Int = 2131822053
}
