/*
 * Supplies a date and time selection dialog: the builder receives the selection layout as its view
 * at construction, and create builds the dialog from that builder.
 */
package com.vk.newsfeed.posting.viewpresenter.settings

import android.support.v7.app.AlertDialog
import com.vk.core.dialogs.alert.VkAlertDialog
import com.dalsaza.lite.R

internal class PostingPostponeDelegate2(private val builder: VkAlertDialog.AlertDialogBuilder) : VkAlertDialog.AlertDialogProvider {
    init {
        builder.setView(R.layout.posting_settings_date_time_selection)
    }

    override fun create(): AlertDialog = builder.build()
}
