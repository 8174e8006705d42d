package com.vk.im.ui.views

import android.content.Context
import android.util.AttributeSet
import com.vk.im.engine.models.ImageList
import com.vk.imageloader.view.VKImageView

/** An image view of the messaging screens that shows the best of an attach's server images. */
open class FrescoImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VKImageView(context, attrs) {
    fun setRemoteImage(images: ImageList?) = load(images?.bestImage()?.url)
}
