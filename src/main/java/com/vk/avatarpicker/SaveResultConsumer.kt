package com.vk.avatarpicker

import android.net.Uri
import io.reactivex.functions.Consumer

/**
 * Hands the saved crop's file to the fragment's host.
 */
class SaveResultConsumer(private val fragment: CropFragment) : Consumer<Uri> {
    override fun accept(uri: Uri) {
        (fragment.activity as? CropFragmentHost)?.onCropResult(uri)
    }
}
