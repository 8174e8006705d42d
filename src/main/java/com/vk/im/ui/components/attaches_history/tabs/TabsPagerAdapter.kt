/*
 * Feeds the tab components of a TabsHistoryAttachesVC into a ViewPager, so that each page shows
 * the view and title of the component at its position.
 */
package com.vk.im.ui.components.attaches_history.tabs

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

internal class TabsPagerAdapter(private val owner: TabsHistoryAttachesVC) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = owner.components[position].createView(container, null)
        container.addView(view)
        // The view itself is returned as the page key, and isViewFromObject matches pages by it.
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The view is detached only if the component still holds one, but destroyView runs in
        // either case.
        val view = owner.components[position].view
        if (view != null) {
            container.removeView(view)
        }
        owner.components[position].destroyView()
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return owner.components.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return owner.components[position].title
    }
}
