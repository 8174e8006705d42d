package com.vk.profile.adapter.a

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.PhotoViewer
import com.vk.core.util.ContextExt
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

/** A square thumbnail as high as the list, of the size the callback picks for the screen. */
class PhotoHolderImpl(private val callback: PhotoViewer.Callback, parent: ViewGroup, list: ViewGroup)
    : PhotoHolder(VKImageView(parent.context).also {
        val side = list.height.takeIf { h -> h > 0 } ?: V.a(96f)
        it.layoutParams = RecyclerView.LayoutParams(side, side)
    }) {

    init {
        // A thumbnail tapped opens the viewer over the photos shown, at that photo.
        itemView.setOnClickListener {
            val photos = (callback as PhotoFeedAdapter).displayItems
            PhotoViewer(ContextExt.toActivity(itemView.context)!!, photos, layoutPosition, PhotoViewer.CallbackAdapter()).apply { setTotal(photos.size) }.show()
        }
    }

    override fun bind(photo: Photo) = (itemView as VKImageView).load(callback.getPhotoUrl(layoutPosition, 0))
}
