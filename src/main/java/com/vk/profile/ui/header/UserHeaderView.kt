package com.vk.profile.ui.header

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedUserProfile
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.im.ui.fragments.ChatFragment
import com.vk.imageloader.view.VKImageView
import com.vk.profile.presenter.BaseProfilePresenter

/**
 * A user page's header: photo, name, status and two buttons, a message to the user (not on the
 * own page) and the user's photos. UserHeaderViewFactory picks the variant.
 */
abstract class UserHeaderView(context: Context) : LinearLayout(context) {

    val photo: VKImageView
    val btnWrap: LinearLayout
    val btn2: TextView
    val btn3: TextView

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.user_header, this)
        photo = findViewById(R.id.profile_photo)
        btnWrap = findViewById(R.id.profile_header_buttons)
        btn2 = findViewById(R.id.profile_message_button)
        btn3 = findViewById(R.id.profile_photos_button)
    }

    fun bind(profile: ExtendedUserProfile, presenter: BaseProfilePresenter<*>) {
        photo.load(profile.photo)
        findViewById<TextView>(R.id.profile_name).text = profile.name
        findViewById<TextView>(R.id.profile_status).text = profile.status
        btn2.visibility = if (VKAccountManager.isCurrentUser(presenter.uid)) View.GONE else View.VISIBLE
        btn2.setOnClickListener { ChatFragment.Builder(presenter.uid, profile.name ?: "").open(it.context) }
        btn3.setOnClickListener { presenter.loadPhotos(it.context) }
    }
}

/** The compact header: a small photo, the two buttons side by side sharing the width. */
class UserHeaderViewCompact(context: Context) : UserHeaderView(context) {
    init {
        btnWrap.orientation = HORIZONTAL
        btnWrap.addOnLayoutChangeListener(UserHeaderViewCompactLayoutListener(this))
    }
}

/** The full header: the photo across the page's width, the buttons one under the other. */
class UserHeaderViewFull(context: Context) : UserHeaderView(context) {
    init {
        btnWrap.orientation = VERTICAL
        photo.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.profile_full_photo_height))
    }
}
