/*
 * Recycler row for one mini app in the apps catalog. bind puts the app's icon and title into the
 * row. A click anywhere on the row opens the app through AppsHelper, bound to the adapter's
 * fragment, and then sends an open_app analytics event. The click needs that fragment to still
 * have an activity, or the !! throws.
 */
package com.vk.menu

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.vk.core.util.Screen
import com.vk.extensions.bindToFragment
import com.vk.extensions.findView
import com.vk.core.extensions.setClickListener
import com.vk.imageloader.view.VKImageView
import com.vk.webapp.helpers.AppsHelper
import com.dalsaza.lite.data.Analytics
import com.dalsaza.lite.data.ApiApplication
import com.dalsaza.lite.ui.holder.RecyclerHolder
import ru.pelraro.libverify.controls.R

class AppHolder(group: ViewGroup, private val adapter: MenuFragment.AppsAdapter) : RecyclerHolder<ApiApplication>(2131493449, group), View.OnClickListener {

    private val icon:  VKImageView    = itemView.findView(R.id.icon)
    private val title: TextView       = itemView.findView(R.id.title)

    /**
     * The corner rounding is set once here and not in bind, because the drawee hierarchy stays
     * with the view for its whole life.
     */
    init {
        itemView.setClickListener(this)
        (icon.hierarchy as GenericDraweeHierarchy).setRoundingParams(RoundingParams.fromCornersRadius(Screen.dp(14).toFloat()))
    }

    override fun bind(item: ApiApplication) {
        with(item) {
            // Inside with(item), a bare icon or title means the app's own field, so the holder's
            // views need this@AppHolder.
            val url = icon.getImageByWidth(Screen.dp(64))
            this@AppHolder.icon.load(url.url)
            this@AppHolder.title.text = title
        }
    }

    override fun onClick(v: View) {
        with(item as ApiApplication) {
            AppsHelper.openApp(this, adapter.fragment.activity!!).bindToFragment(adapter.fragment)

            val path = "vk_apps_action"
            Analytics.track(path)
                .put("action", "open_app")
                .put("source", "apps_catalog")
                .put("app_id", (item as ApiApplication).id)
                .put("track_code", (item as ApiApplication).trackCode)
                .commit()
        }
    }
}
