package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.fragments.filepicker.FilePickerBuilder
import com.vk.bridges.AuthBridge3
import com.vk.core.util.AppContextHolder
import com.vk.instantjobs.InstantJobManager
import com.vk.upload.DocumentUploadJob

/**
 * The menu row that picks a file (FilePickerFragment) and uploads it to the user's documents:
 * the picked file comes back to MenuFragment.onActivityResult, which hands it to [upload].
 */
class UploadMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        fragment.startActivityForResult(FilePickerBuilder().intent(fragment.activity), PICK_DOCUMENT)
    }

    override fun getTitleResId(): Int = R.string.menu_upload_document

    companion object {
        const val PICK_DOCUMENT = 7101
        internal var lastUploadId = 0

        /** Starts the upload of the file to the user's documents; its progress and result go out on RxBus under the id returned. */
        fun upload(path: String): Int {
            val job = DocumentUploadJob(path, AuthBridge3.getInstance().userId(), DocumentUploadJob.Target.MESSAGES)
            job.setUploadId(++lastUploadId).setNotificationTitle(AppContextHolder.context.getString(R.string.upload_document_title))
                .setNotificationText(path.substringAfterLast('/'))
            InstantJobManager.submit(job)
            return lastUploadId
        }
    }
}
