package com.vk.sharing.story

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.vk.dto.stories.entities.StorySharingInfo

/**
 * What a story made from the camera shares (a post, a link): shown on the camera's share button.
 */
object StorySharingHelper {
    fun share(activity: Activity, button: TextView, info: StorySharingInfo) {
        button.text = info.link
        button.visibility = View.VISIBLE
    }
}
