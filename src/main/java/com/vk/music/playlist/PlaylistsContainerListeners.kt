/*
 * Routes the playlists container's UI events into its model and turns model callbacks back into
 * redraws. Clicks, end-of-list scrolling, pull to refresh, spinner choices and playlist taps each
 * call one method on container.model or open a screen. ModelListener answers the model with
 * container.updateViews() or a toast. The filter spinner works only because its adapter,
 * PlaylistsFiltersSpinnerAdapter, returns PlaylistsFiltersAdapter items, which
 * FilterSelectionListener casts to read the filter value.
 */
package com.vk.music.playlist

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.widget.Toast
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.api.sdk.exceptions.VKApiExecutionException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Spinner
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.core.util.ContextExt
import com.vk.core.widget.LifecycleHandler
import com.vk.dto.music.Playlist
import com.vk.music.model.PlaylistsModel
import com.vk.music.ui.adapters.PlaylistAdapter
import com.vk.music.view.LastReachedScrollListener

/** Back closes the screen; the end of the list loads the next page. */
internal class ContainerListener(private val container: PlaylistsContainer) : View.OnClickListener,
    LastReachedScrollListener.LastReachedListener, LifecycleHandler.Listener {

    override fun onClick(v: View) {
        // Only the back button's id is handled, so any other view wired to this listener does
        // nothing. When findActivity finds no activity, nothing happens.
        if (v.id == R.id.back_btn) ContextExt.findActivity(v.context)?.onBackPressed()
    }

    /**
     * Each time the scroll listener reports the last item, the model is asked for the next page;
     * this listener does not check whether a load is already running.
     */
    override fun onLastReached() = container.model.loadMore()

    /** A playlist's menu: the user's own playlist can be deleted. */
    fun onPlaylistAction(playlist: Playlist) {
        // A playlist owned by someone else gets no menu at all, because the method returns before
        // the dialog is built.
        if (!VKAccountManager.isCurrentUser(playlist.ownerId)) return
        // The dialog has a single item, so the index of the tapped item is ignored and any tap
        // deletes the playlist.
        AlertDialog.Builder(container.context)
            .setItems(arrayOf(container.context.getString(R.string.music_delete_playlist))) { _, _ -> container.model.deletePlaylist(playlist) }
            .show()
    }
}

/** Pull to refresh reloads the first page. */
internal class RefreshListener(private val container: PlaylistsContainer) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() = container.model.reload()
}

/** A chosen spinner row sets its filter. */
internal class FilterSelectionListener(private val spinner: Spinner, private val container: PlaylistsContainer) :
    AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The filter comes from the spinner adapter's item, so that adapter must hold
        // PlaylistsFiltersAdapter objects; any other item type makes the cast throw.
        container.model.setFilter((spinner.adapter.getItem(position) as PlaylistsFiltersAdapter).filter)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

/** A tapped playlist opens its screen. */
internal class PlaylistClickHandler(private val container: PlaylistsContainer) : PlaylistAdapter.OnPlaylistClickListener {
    override fun onPlaylistClick(playlist: Playlist) {
        com.vk.music.playlist.modern.MusicPlaylistFragment.Builder(playlist).open(container.context)
    }
}

/** Redraws the container when the model changes. */
internal class ModelListener(private val container: PlaylistsContainer) : PlaylistsModel.Listener {
    override fun onPlaylistsChanged(model: PlaylistsModel) = container.updateViews()

    /**
     * A removal, like any other change, redraws the whole container; the unfollowed flag is not
     * read.
     */
    override fun onPlaylistRemoved(model: PlaylistsModel, playlist: Playlist, unfollowed: Boolean) = container.updateViews()

    /**
     * An error does not redraw the container; it only shows the error's message briefly.
     */
    override fun onPlaylistError(model: PlaylistsModel, error: VKApiExecutionException) =
        Toast.makeText(container.context, error.message, Toast.LENGTH_SHORT).show()
}

/** A filter and its spinner title. */
class PlaylistsFiltersAdapter(val filter: Int, val title: String) {
    /**
     * Returning the title means anything that renders the item as text shows its title.
     */
    override fun toString() = title
}

/** The spinner's rows: the filters' titles. */
internal class PlaylistsFiltersSpinnerAdapter(private val filters: List<PlaylistsFiltersAdapter>) : BaseAdapter() {
    override fun getCount() = filters.size
    override fun getItem(position: Int) = filters[position]
    /**
     * The row id is the filter value, so two rows with the same filter share an id.
     */
    override fun getItemId(position: Int) = filters[position].filter.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused only as a TextView; otherwise the platform's dropdown item
        // layout is inflated, whose root is a text view.
        val view = convertView as TextView?
            ?: LayoutInflater.from(parent.context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false) as TextView
        view.text = filters[position].title
        return view
    }
}

/** "Hide my music": leaves the music screen. */
internal object HideMusicOnClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ContextExt.findActivity(v.context)?.onBackPressed()
    }
}
