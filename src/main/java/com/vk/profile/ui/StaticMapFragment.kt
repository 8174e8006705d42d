package com.vk.profile.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.a.MapDelegate
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.c
import com.vk.core.fragments.FragmentImpl
import com.vk.dto.profile.Address
import com.vk.profile.ui.community.adresses.a.HackedNonHierarchicalDistanceBasedAlgorithm

/**
 * The map over a community's addresses as a still picture: the map's snapshot, blurred
 * (ShowBlurInternalLambda asks for it, SnapshotBlurCallback blurs it). The map is Play services'
 * (its delegate the MapDelegate stand-in). The addresses stand on it as markers, clustered at the
 * camera's zoom, the selected one apart.
 */
class StaticMapFragment : FragmentImpl() {
    private var image: ImageView? = null
    private var map: GoogleMap? = null
    private val algorithm = HackedNonHierarchicalDistanceBasedAlgorithm<Address>()
    val markers = ArrayList<c>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ImageView(inflater.context).also { image = it; it.scaleType = ImageView.ScaleType.CENTER_CROP }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        map = GoogleMap(MapDelegate()).also { ShowBlurInternalLambda(this)(it) }
    }

    /** A marker a cluster (titled by its count) or a lone address, and one for the selected address. */
    fun showMarkers(addresses: List<Address>, selected: Address?) {
        val map = map ?: return
        markers.forEach { it.remove() }
        markers.clear()
        algorithm.clearItems()
        algorithm.setCurrentItem(selected)
        // First, so that no neighbour's cluster takes it before it gets its own.
        selected?.let { algorithm.addItem(it) }
        algorithm.addItems(addresses.filter { it !== selected })
        for (cluster in algorithm.getClusters(map.cameraPosition.zoom.toDouble())) {
            val items = cluster.items.filter { it !== selected }
            val title = when {
                items.size > 1 -> items.size.toString()
                items.size == 1 -> items[0].title
                selected != null && cluster.position.latitude == selected.latitude && cluster.position.longitude == selected.longitude -> selected.title
                else -> continue
            }
            map.addMarker(MarkerOptions().position(cluster.position).title(title))?.let { markers.add(it) }
        }
    }

    fun showBlurred(bitmap: Bitmap) = image?.setImageBitmap(bitmap)
}
