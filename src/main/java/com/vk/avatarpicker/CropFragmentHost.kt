package com.vk.avatarpicker

import android.net.Uri

/**
 * The activity that shows a CropFragment: it gets the file of each cropped picture.
 */
interface CropFragmentHost {
    fun onCropResult(uri: Uri)
}
