/*
 * Toolbar extensions. One makes a click on the toolbar scroll a list to its top. The other
 * installs a navigation icon and listener only when the toolbar helper has not already handled
 * navigation.
 */
package com.vk.extensions

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import com.vk.core.fragments.FragmentImpl
import com.dalsaza.lite.ViewUtils
import com.dalsaza.lite.toolbar.ToolbarHelper
import java.lang.ref.WeakReference

fun Toolbar.setScrollToTopOnClick(view: RecyclerView?) {
    // A null view leaves any existing click listener in place. The weak reference keeps the
    // toolbar's listener from holding the list alive.
    view?.let { setOnClickListener(ScrollToTopListener(WeakReference(it))) }
}

fun Toolbar.setNavigationClickListener(impl: FragmentImpl, onClickListener: (View) -> Unit) {
    // When handleNavigation returns true, this sets neither the icon nor the listener.
    if (!ToolbarHelper.handleNavigation(impl, this)) {
        ViewUtils.setNavigationIcon(this, 2131231429)
        setNavigationOnClickListener(onClickListener)
    }
}
