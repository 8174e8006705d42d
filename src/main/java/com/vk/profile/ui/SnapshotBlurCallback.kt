package com.vk.profile.ui

import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap
import com.vk.imageloader.postprocessors.StoryPreviewPostProcessor

/** The map's snapshot, blurred, shown by the fragment that asked for it. */
internal class SnapshotBlurCallback(private val lambda: ShowBlurInternalLambda) : GoogleMap.SnapshotReadyCallback {
    override fun onSnapshotReady(bitmap: Bitmap) {
        val blurred = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        StoryPreviewPostProcessor.INSTANCE.process(blurred)
        lambda.fragment.showBlurred(blurred)
    }
}
