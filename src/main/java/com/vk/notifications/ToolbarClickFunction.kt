/*
 * Click callback that ignores the clicked view and hands the owning grouped notifications fragment
 * to ToolbarHelper.handleToolbarClick.
 */
package com.vk.notifications

import android.view.View
import com.dalsaza.lite.toolbar.ToolbarHelper

internal class ToolbarClickFunction(internal val fragment: GroupedNotificationsFragment) : Function1<View, Unit> {
    override operator fun invoke(view: View) {
        ToolbarHelper.handleToolbarClick(fragment)
    }
}
