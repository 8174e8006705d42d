/*
 * Click callback that ignores the clicked view and calls the holder adapter's loadApps with false.
 */
package com.vk.menu

import android.view.View

internal class FeaturedAppsClick(private val holder: MenuFragment.AppsAdapter.FeaturedAppsHolder) : (View) -> Unit {

    @Suppress("UNUSED_PARAMETER")
    override fun invoke(view: View) {
        holder.adapter.loadApps(false)
    }
}
