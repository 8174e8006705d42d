package com.vk.profile.adapter.a

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.vk.dto.photo.Photo
import com.vk.imageloader.view.VKImageView
import me.grishka.appkit.utils.V

/** A row of the page's photos: S() is the photo bound by d(). */
abstract class PhotoHolder(view: View) : RecyclerView.ViewHolder(view) {
    private var photo: Photo? = null

    fun S(): Photo? = photo

    fun d(photo: Photo) {
        this.photo = photo
        bind(photo)
    }

    protected abstract fun bind(photo: Photo)
}

/**
 * A square thumbnail as high as the list, of the size the callback picks for the screen. Tapped, it
 * opens the loaded photos in the viewer at its own, growing out of (and hiding back into) the list's thumbnails.
 */
class PhotoHolderImpl(private val callback: PhotoFeedAdapter, parent: ViewGroup, list: ViewGroup)
    : PhotoHolder(VKImageView(parent.context).also {
        val side = list.height.takeIf { h -> h > 0 } ?: V.a(96f)
        it.layoutParams = RecyclerView.LayoutParams(side, side)
    }) {

    init {
        itemView.setOnClickListener {
            val photos = callback.preloader.a()
            com.vk.photoviewer.PhotoViewer(it.context, photos, photos.indexOf(S())) { position ->
                Rect().also { rect -> callback.getItemClipRect(position, rect, Rect()) }.takeUnless { rect -> rect.isEmpty }
            }.show()
        }
    }

    override fun bind(photo: Photo) = (itemView as VKImageView).load(callback.getPhotoUrl(layoutPosition, 0))
}
