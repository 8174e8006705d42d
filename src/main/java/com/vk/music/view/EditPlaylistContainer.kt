/*
 * Builds a vertical editor with a Save button above a track list whose rows can be removed through
 * the adapter's callback and reordered by dragging. The container observes the model only while
 * attached to a window; each tracks change reloads the rows, shows any model error and may scroll
 * to the model's offset. Every drag is applied to the model and the adapter together so the two
 * orders stay equal. A successful save closes the activity.
 */
package com.vk.music.view

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import com.dalsaza.lite.R
import com.vk.music.model.EditPlaylistModelImpl
import com.vk.music.ui.track.MusicEditPlaylistTrackItemsAdapter

/** The playlist editor: Save, then the tracks; a track is removed by its button and moved by dragging. Saved, the screen closes. */
class EditPlaylistContainer(private val activity: Activity, private val model: EditPlaylistModelImpl) :
    LinearLayout(activity), EditPlaylistModelImpl.Listener {

    private val adapter = MusicEditPlaylistTrackItemsAdapter { model.remove(it) }
    private val list = RecyclerView(activity)

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(Button(activity).apply {
            id = R.id.music_playlist_save
            setText(R.string.save)
            setOnClickListener { model.save() }
        })
        list.id = R.id.list
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Only up and down drags are enabled and the swipe directions are 0, so rows cannot be
        // swiped away and onSwiped never has work to do.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun onMove(rv: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
                // The model and the adapter move the same pair of positions, for example dragging
                // row 2 onto row 1 calls both with (2, 1); returning true confirms the move to
                // ItemTouchHelper.
                model.move(from.adapterPosition, to.adapterPosition)
                adapter.move(from.adapterPosition, to.adapterPosition)
                return true
            }

            override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {}
        }).attachToRecyclerView(list)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        model.addObserver(this)
        // Loads the rows on attach, since changes made while detached reached no observer.
        adapter.setItems(model.tracks)
    }

    override fun onDetachedFromWindow() {
        // The observer is removed before the view goes, so no tracks or save callback arrives
        // afterwards.
        model.removeObserver(this)
        super.onDetachedFromWindow()
    }

    override fun onTracksChanged(model: EditPlaylistModelImpl) {
        adapter.setItems(model.tracks)
        model.error?.let { Toast.makeText(activity, it, Toast.LENGTH_SHORT).show() }
        // Scrolls only for an offset strictly inside the list: 0 stays at the top, and an offset
        // of 10 with 10 tracks is skipped.
        if (model.offset > 0 && model.offset < model.tracks.size) list.scrollToPosition(model.offset)
    }

    override fun onSaved(model: EditPlaylistModelImpl, error: String?) {
        Toast.makeText(activity, error ?: activity.getString(R.string.music_track_changed), Toast.LENGTH_SHORT).show()
        // Only a save without error closes the screen; on failure the edits stay on screen.
        if (error == null) activity.finish()
    }
}
