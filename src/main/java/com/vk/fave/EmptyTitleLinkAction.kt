package com.vk.fave

import android.app.AlertDialog
import android.view.View
import com.dalsaza.lite.R

/** The link in an empty bookmarks list's title: shows how to add bookmarks. */
internal class EmptyTitleLinkAction(private val emptyView: View) : () -> Unit {
    override fun invoke() {
        AlertDialog.Builder(emptyView.context)
                .setMessage(R.string.fave_empty_hint)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }
}
