/*
 * Finds the newest image in the device's external media store and opens PhotoEditorActivity on its
 * file. With no activity the tap does nothing; with no image it shows a toast instead.
 */
package com.vk.menu

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.dalsaza.lite.R
import com.vk.attachpicker.PhotoEditorActivity
import java.io.File

/**
 * The menu row that opens the photo editor on the newest photo of the device's gallery.
 */
class PhotoEditorMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        val context = fragment.activity ?: return
        // Sorting by DATE_ADDED descending puts the newest image first, and only its path column
        // is read. use closes the cursor, and a null cursor or an empty result leaves path null.
        val path = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media.DATA), null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
        if (path == null) {
            Toast.makeText(context, R.string.photo_editor_no_photo, Toast.LENGTH_SHORT).show()
            return
        }
        context.startActivity(Intent(context, PhotoEditorActivity::class.java).putExtra("file", File(path)))
    }

    override fun getTitleResId(): Int = R.string.menu_photo_editor
}
