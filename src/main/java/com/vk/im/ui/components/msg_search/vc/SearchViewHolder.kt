/*
 * Switches a search screen between three mutually exclusive states: a result list, a progress
 * indicator and an empty placeholder, all looked up once from the given root view. Each show
 * method makes its target view visible and the other two INVISIBLE, and hideAll hides all three.
 */
package com.vk.im.ui.components.msg_search.vc

import android.support.v7.widget.RecyclerView
import android.view.View
import com.vk.core.extensions.fadeIn
import com.vk.core.extensions.isNotVisible
import com.vk.im.ui.R

class SearchViewHolder(itemView: View) {

    val progressView = itemView.findViewById<View>(R.id.vkim_progress)
    val emptyView = itemView.findViewById<View>(R.id.vkim_empty)
    val recyclerView = itemView.findViewById<RecyclerView>(R.id.vkim_recycler_view)

    fun showRecycler() {
        // The fade runs only when the list is reported not visible, so repeated calls while it is
        // shown don't restart it.
        if (recyclerView.isNotVisible) {
            recyclerView.fadeIn(duration = 100L)
        }

        recyclerView.visibility = View.VISIBLE
        progressView.visibility = View.INVISIBLE
        emptyView.visibility = View.INVISIBLE
    }

    fun showProgress() {
        if (progressView.isNotVisible) {
            progressView.fadeIn(duration = 100L)
        }
        recyclerView.visibility = View.INVISIBLE
        // Stops any fling or smooth scroll so the hidden list doesn't keep moving behind the
        // progress view.
        recyclerView.stopScroll()
        progressView.visibility = View.VISIBLE
        emptyView.visibility = View.INVISIBLE
    }

    fun showEmpty() {
        if (emptyView.isNotVisible) {
            emptyView.fadeIn(duration = 100L)
        }
        recyclerView.visibility = View.INVISIBLE
        recyclerView.stopScroll()
        progressView.visibility = View.INVISIBLE
        emptyView.visibility = View.VISIBLE
    }

    fun hideAll() {
        recyclerView.visibility = View.INVISIBLE
        recyclerView.stopScroll()
        progressView.visibility = View.INVISIBLE
        emptyView.visibility = View.INVISIBLE
    }
}
