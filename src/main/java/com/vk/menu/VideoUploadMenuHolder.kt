package com.vk.menu

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.fragments.filepicker.FilePickerBuilder
import com.dalsaza.lite.fragments.videos.UploadedVideosFragment
import com.vk.bridges.AuthBridge3
import com.vk.core.util.AppContextHolder
import com.vk.instantjobs.InstantJobManager
import com.vk.navigation.Navigator
import com.vk.upload.VideoUploadJob

/**
 * The menu row that picks a video file (FilePickerFragment) and uploads it to the user's videos:
 * the picked file comes back to MenuFragment.onActivityResult, which hands it to [upload]; the
 * user's uploaded videos open, and the video joins them when its upload is done.
 */
class VideoUploadMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        fragment.startActivityForResult(FilePickerBuilder().intent(fragment.activity), PICK_VIDEO)
    }

    override fun getTitleResId(): Int = R.string.menu_upload_video

    companion object {
        const val PICK_VIDEO = 7102

        fun upload(fragment: MenuFragment, path: String) {
            object : Navigator(UploadedVideosFragment::class.java) {
                init {
                    args.putInt("uid", AuthBridge3.getInstance().userId())
                }
            }.open(fragment.activity)
            val job = VideoUploadJob(path, path.substringAfterLast('/'), "")
            job.setUploadId(++UploadMenuHolder.lastUploadId).setNotificationTitle(AppContextHolder.context.getString(R.string.upload_video_title))
                .setNotificationText(job.title)
            InstantJobManager.submit(job)
        }
    }
}
