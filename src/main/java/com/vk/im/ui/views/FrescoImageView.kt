package com.vk.im.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.vk.im.engine.models.ImageList
import com.vk.imageloader.view.VKImageView

/**
 * An image view of the messaging screens that shows the best of an attach's server images, or of
 * its local ones (a file not yet uploaded) when it has no server image.
 */
open class FrescoImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VKImageView(context, attrs) {
    private var localImages: ImageList? = null
    private val draweeHierarchy get() = hierarchy as GenericDraweeHierarchy

    var placeholder: Drawable? = null
        set(value) {
            field = value
            draweeHierarchy.setPlaceholderImage(value)
        }

    fun setLocalImage(images: ImageList?) {
        localImages = images
    }

    fun setRemoteImage(images: ImageList?) = load(images?.bestImage()?.url ?: localImages?.bestImage()?.url)

    fun setIsCircle(circle: Boolean) {
        draweeHierarchy.roundingParams = if (circle) RoundingParams.asCircle() else null
    }

    fun setCornerRadius(radius: Int) {
        draweeHierarchy.roundingParams = RoundingParams.fromCornersRadius(radius.toFloat())
    }

    fun setCornerRadii(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) {
        draweeHierarchy.roundingParams = RoundingParams.fromCornersRadii(topLeft.toFloat(), topRight.toFloat(), bottomRight.toFloat(), bottomLeft.toFloat())
    }
}
