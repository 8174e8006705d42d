/*
 * Sends toolbar menu clicks to the fragment's onOptionsItemSelected and returns that result as the
 * handled flag.
 */
package com.vk.menu

import android.support.v7.widget.Toolbar
import android.view.MenuItem

internal class ToolbarMenuListener(private val fragment: MenuFragment) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem) = fragment.onOptionsItemSelected(item)
}
