/*
 * Scrolls a weakly held RecyclerView to position zero on click, and does nothing once that view
 * has been collected.
 */
package com.vk.extensions

import android.support.v7.widget.RecyclerView
import android.view.View
import java.lang.ref.WeakReference

internal class ScrollToTopListener(private val viewRef: WeakReference<RecyclerView>) : View.OnClickListener {
    override fun onClick(v: View?) {
        viewRef.get()?.scrollToPosition(0)
    }
}
