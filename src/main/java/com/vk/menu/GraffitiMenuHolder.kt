package com.vk.menu

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.PendingGraffitiAttachment
import com.vk.attachpicker.GraffitiActivity

/**
 * The menu row that opens the graffiti editor; the saved graffiti (a PNG) comes back to
 * MenuFragment.onActivityResult, which uploads it to the user's documents.
 */
class GraffitiMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        fragment.startActivityForResult(Intent(fragment.activity, GraffitiActivity::class.java), DRAW_GRAFFITI)
    }

    override fun getTitleResId(): Int = R.string.menu_graffiti

    companion object {
        const val DRAW_GRAFFITI = 7103

        fun upload(data: Intent) = UploadMenuHolder.upload(data.getParcelableExtra<PendingGraffitiAttachment>("result_new_graffiti")!!.path)
    }
}
