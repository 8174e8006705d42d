/*
 * Handles taps on the apps carousel's more button by performing the button's action when the
 * carousel, button and action all exist. It then logs an analytics event with the carousel's track
 * code.
 */
package com.vk.newsfeed.holders.attachments

import android.view.View
import com.vk.extensions.perform
import com.dalsaza.lite.data.Analytics

internal class AppsCarouselMoreButtonListener(private val holder: AppsCarouselHolder) : View.OnClickListener {

    override fun onClick(v: View) {
        holder.carousel?.button?.action?.let { action ->
            action.perform(v.context)
        }

        // The event is sent whether or not an action ran, and it requires holder.carousel to be
        // set.
        Analytics.track("feed_carousel_click_more_button")
                .put("track_code", holder.carousel!!.trackCode)
                .commit()
    }
}
