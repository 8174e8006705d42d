/*
 * Builds the playlist header in code: a LinearLayout holding the title, then the Edit, Follow and
 * Share buttons in the order they are created. Every action goes through the shared
 * PlaylistModelImpl: Edit opens the edit screen for model.playlist, Follow calls model.follow, and
 * Share builds its link from that playlist's owner id and id. Binding sets the title from the
 * bound item and shows exactly one of Edit or Follow.
 */
package com.vk.music.playlist.modern.holders

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.dto.music.Playlist
import com.vk.music.fragment.EditPlaylistFragment
import com.vk.music.playlist.PlaylistModelImpl
import com.vk.navigation.Navigator
import com.vk.sharing.Sharing
import com.vk.sharing.action.ActionsInfo
import com.vk.sharing.attachment.AttachmentInfo
import com.vk.music.ui.common.MusicViewHolder

/** The playlist's title with Share, and Edit for the user's own playlist or Follow for another's. */
class MusicPlaylistHeaderHolder(parent: ViewGroup, private val model: PlaylistModelImpl) :
    MusicViewHolder<Playlist>(LinearLayout(parent.context)) {

    private val title = TextView(parent.context)
    private val edit = button(R.id.music_playlist_edit, R.string.edit) {
        EditNavigator(model.playlist).open(it.context)
    }
    private val follow = button(R.id.music_playlist_follow, R.string.music_follow) { model.follow() }

    init {
        (itemView as LinearLayout).addView(title, 0)
        button(R.id.music_playlist_share, R.string.share_button) {
            // For example, owner -5 and id 7 give audio_playlist-5_7.
            val link = "audio_playlist${model.playlist.ownerId}_${model.playlist.id}"
            Sharing.from(it.context).setAttachments(AttachmentInfo("audio_playlist", link, model.playlist.title))
                .setActions(ActionsInfo.Builder().setText(link).build()).show()
        }
    }

    private fun button(id: Int, text: Int, click: (View) -> Unit) = Button(itemView.context).also {
        it.id = id
        it.setText(text)
        it.setOnClickListener(click)
        (itemView as LinearLayout).addView(it)
    }

    override fun bind(item: Playlist) {
        title.text = item.title
        val own = VKAccountManager.isCurrentUser(item.ownerId)
        edit.visibility = if (own) View.VISIBLE else View.GONE
        follow.visibility = if (own) View.GONE else View.VISIBLE
    }

    private class EditNavigator(playlist: Playlist) : Navigator(EditPlaylistFragment::class.java) {
        init {
            args.putParcelable("EditPlaylistFragment.arg.playlist", playlist)
        }
    }
}
