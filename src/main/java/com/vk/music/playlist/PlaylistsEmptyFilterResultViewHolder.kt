/*
 * Fills and shows an empty-state panel for a playlist filter that returned no tracks. The caller
 * supplies the container and its child views once. bind picks the title, description, icon and
 * buttons from overrideFilterType (0 to 3) and filterHasLocks, then makes the container visible,
 * and hide collapses it. The buttons get shared listener objects, so the class itself holds no
 * state beyond the views.
 */
package com.vk.music.playlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.dto.music.PlaylistOwner
import com.vk.dto.music.ownerGenitiveName
import com.vk.dto.music.ownerName
import com.vk.dto.music.ownerTracksCount

class PlaylistsEmptyFilterResultViewHolder(
    private val emptyContainer: View,
    private val icon: ImageView,
    private val title: TextView,
    private val description: TextView,
    private val button1: TextView,
    private val button2: TextView
) {
    /**
     * Shows the button labelled to open all music and sends its clicks to
     * ShowMusicOnClickListener.
     */
    private fun setupPrimaryButton(button: TextView) = button.apply {
        visibility = View.VISIBLE
        setText(R.string.music_all_part_of_music)
        setOnClickListener(ShowMusicOnClickListener)
    }

    /**
     * Shows the button labelled music_hide_my_music and sends its clicks to
     * HideMusicOnClickListener.
     */
    private fun setupSecondaryButton(button: TextView) = button.apply {
        visibility = View.VISIBLE
        setText(R.string.music_hide_my_music)
        setOnClickListener(HideMusicOnClickListener)
    }

    /**
     * Only the container is collapsed, so the child views keep their last bound content until the
     * next bind.
     */
    fun hide() {
        emptyContainer.visibility = View.GONE
    }

    fun bind(
        overrideFilterType: Int,
        currentUserInfo: PlaylistOwner,
        filterHasLocks: Boolean,
        isHeaderFull: Boolean
    ) {
        val context = icon.context
        val ownerName = currentUserInfo.ownerName()
        val ownerGenitiveName = currentUserInfo.ownerGenitiveName()
        // With locks the count is forced to 100. Only case 2 reads it: the count falls into the
        // else branch there and gives the generic title instead of an owner-named one.
        val ownerTracksCount = if (filterHasLocks) 100 else currentUserInfo.ownerTracksCount()

        // Any other value changes no text, icon or button, so those views keep what the previous
        // bind set, yet the container is still shown at the end.
        when (overrideFilterType) {
            0 -> {
                title.text = if (filterHasLocks) {
                    context.getString(R.string.music_subscriptions_no_new_tracks)
                } else {
                    context.getString(R.string.music_subscriptions_no_new_tracks_2, ownerName)
                }
                description.text = context.getString(R.string.music_subscriptions_keep_following)
                icon.setImageResource(R.drawable.music_ic_subscriptions_shuffle_96)
                setupPrimaryButton(button1)
                // Only the locked variant offers the second, hiding button; otherwise it is
                // collapsed.
                if (filterHasLocks) setupSecondaryButton(button2)
                else button2.visibility = View.GONE
            }

            1 -> {
                title.text = if (filterHasLocks) {
                    context.getString(R.string.music_subscriptions_friends_tracks_are_hidden)
                } else {
                    context.getString(R.string.music_friends_tracks_are_hidden, ownerName)
                }
                description.text = context.getString(R.string.music_subscriptions_keep_following)
                icon.setImageResource(R.drawable.music_ic_subscriptions_no_friend_96)
                setupPrimaryButton(button1)
                button2.visibility = View.GONE
            }

            2 -> {
                icon.setImageResource(R.drawable.music_ic_subscriptions_shuffle_96)
                // A count of 0 or 1 picks one of the two owner-named strings; for example, 1 track
                // gives the _1 variant. A count of 2 or more, or a locked filter (count 100),
                // gives the generic message.
                title.text = when (ownerTracksCount) {
                    0 -> context.resources.getString(
                        R.string.music_we_dont_have_tracks_enough_for_you_and_ownername,
                        ownerGenitiveName
                    )
                    1 -> context.resources.getString(
                        R.string.music_we_dont_have_tracks_enough_for_you_and_ownername_1,
                        ownerGenitiveName
                    )
                    else -> context.resources.getString(R.string.music_we_dont_have_tracks_enough_for_you)
                }
                description.text = context.getString(R.string.music_you_can_change_artists_list)
                setupPrimaryButton(button1)
                button2.visibility = View.GONE
            }

            3 -> {
                title.text = if (filterHasLocks) {
                    context.getString(R.string.music_subscriptions_no_new_tracks)
                } else {
                    context.getString(R.string.music_subscriptions_no_new_tracks_2, ownerName)
                }
                description.text = context.getString(R.string.music_return_full_playlist)
                icon.setImageResource(R.drawable.music_ic_subscriptions_shuffle_96)
                // Here button1 itself changes role: a locked filter gets the hide action and any
                // other filter gets the show-all action.
                if (filterHasLocks) setupSecondaryButton(button1)
                else setupPrimaryButton(button1)
                button2.visibility = View.GONE
            }
        }

        // A full header overrides every branch above by hiding both buttons, so this check must
        // run after the when.
        if (isHeaderFull) {
            button1.visibility = View.GONE
            button2.visibility = View.GONE
        }

        emptyContainer.visibility = View.VISIBLE
    }
}
