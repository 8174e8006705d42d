/*
 * Builds and fills the view of one shared-media list: a RecyclerView in a grid of the given column
 * count, with a text view over it for the empty or error message. bind turns each model state into
 * adapter rows, and the scroll listener calls onEndReached near the end. Views exist only between
 * createView and destroyView; model and onEndReached are set by the owning
 * HistoryAttachesComponent.
 */
package com.vk.im.ui.components.attaches_history.attaches.vc

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.vk.im.ui.R
import com.vk.im.ui.components.attaches_history.attaches.HistoryAttachesModel
import com.vk.im.ui.components.attaches_history.attaches.model.LoadingItem
import com.vk.im.ui.components.attaches_history.attaches.model.simple.SimpleAttachesState
import com.vk.im.ui.views.a.DelegationAdapter

/**
 * A list of a dialog's shared media in a grid of columns, with the loading row at its end while a
 * page loads; asks for the next page when its last rows show.
 */
open class HistoryAttachesVC(val adapter: DelegationAdapter, private val columns: Int) {
    lateinit var model: HistoryAttachesModel
    var onEndReached: (() -> Unit)? = null
    protected var recycler: RecyclerView? = null
    private var emptyView: TextView? = null

    fun createView(container: ViewGroup): View {
        val context = container.context
        val layout = GridLayoutManager(context, columns)
        layout.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // The loading row spans the whole width and any other row one cell: with 3 columns,
            // photos sit three abreast and the loading row lies alone below them.
            override fun getSpanSize(position: Int) = if (adapter.items[position] === LoadingItem) columns else 1
        }
        val recycler = RecyclerView(context)
        recycler.id = R.id.vkim_recycler_view
        recycler.layoutManager = layout
        recycler.adapter = adapter
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                // Fires on every scroll once the last visible row is within one grid row of the
                // end: 30 items in 3 columns trigger from position 27 on.
                if (layout.findLastVisibleItemPosition() >= adapter.itemCount - columns) onEndReached?.invoke()
            }
        })
        val empty = TextView(context)
        empty.gravity = Gravity.CENTER
        empty.setText(R.string.vkim_history_attaches_empty)
        empty.visibility = View.GONE
        this.recycler = recycler
        emptyView = empty
        return FrameLayout(context).apply {
            addView(recycler, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(empty, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    fun bind(state: SimpleAttachesState) {
        // States bound while no view exists are dropped; HistoryAttachesComponent.createView binds
        // the current state once the view exists.
        if (recycler == null) return
        adapter.items = if (state.loading) state.list + LoadingItem else state.list
    }

    fun setEmptyViewVisible(visible: Boolean) {
        emptyView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showError(t: Throwable) {
        emptyView?.let {
            // Uses the throwable's class name when it has no message.
            it.text = it.resources.getString(R.string.vkim_error, t.message ?: t.javaClass.simpleName)
            it.visibility = View.VISIBLE
        }
    }

    fun destroyView() {
        recycler = null
        emptyView = null
    }

    /** Opens an address of the attach (a photo, video or link) in the app that shows it. */
    fun open(context: Context, url: String) {
        // Empty addresses do nothing; FLAG_ACTIVITY_NEW_TASK lets the start work from a context
        // that is not an activity.
        if (url.isNotEmpty()) context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
