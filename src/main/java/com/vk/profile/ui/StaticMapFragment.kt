package com.vk.profile.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.a.MapDelegate
import com.vk.core.fragments.FragmentImpl

/**
 * The map over a community's addresses as a still picture: the map's snapshot, blurred
 * (ShowBlurInternalLambda asks for it, SnapshotBlurCallback blurs it). The map is Play services'
 * (its delegate the MapDelegate stand-in).
 */
class StaticMapFragment : FragmentImpl() {
    private var image: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ImageView(inflater.context).also { image = it; it.scaleType = ImageView.ScaleType.CENTER_CROP }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ShowBlurInternalLambda(this)(GoogleMap(MapDelegate()))
    }

    fun showBlurred(bitmap: Bitmap) = image?.setImageBitmap(bitmap)
}
