package com.vk.imageloader.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import com.dalsaza.lite.utils.L
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater
import com.facebook.drawee.view.GenericDraweeView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * A Fresco drawee view (its hierarchy gives placeholder, rounding and scale type) that loads its
 * picture from a URL. Fresco's image pipeline is not set up (its native loader
 * cannot start under Robolectric), so the picture is fetched with OkHttp and decoded here.
 */
open class VKImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    GenericDraweeView(context, attrs, defStyle) {

    override fun inflateHierarchy(context: Context, attrs: AttributeSet?) {
        val builder = GenericDraweeHierarchyInflater.inflateBuilder(context, attrs)
        configureHierarchy(builder)
        aspectRatio = builder.desiredAspectRatio
        hierarchy = builder.build()
    }

    /** Lets a subclass change the hierarchy before it is built. */
    protected open fun configureHierarchy(builder: GenericDraweeHierarchyBuilder) {}

    private var loading: Disposable? = null
    private var onLoad: com.vk.imageloader.OnLoadCallback? = null
    private var postprocessor: com.facebook.imagepipeline.request.BasePostprocessor? = null

    /** Told of each later load's end: its size, or its failure. */
    fun setOnLoadCallback(callback: com.vk.imageloader.OnLoadCallback?) {
        onLoad = callback
    }

    /** Changes each picture loaded from now on (null: none). */
    fun setPostprocessor(processor: com.facebook.imagepipeline.request.BasePostprocessor?) {
        postprocessor = processor
    }

    /** The main picture's postprocessor and the preview's; the preview is not loaded apart. */
    fun setPostprocessors(main: com.facebook.imagepipeline.request.BasePostprocessor?, preview: com.facebook.imagepipeline.request.BasePostprocessor?) = setPostprocessor(main)

    fun load(url: String?, size: com.vk.imageloader.ImageSize) = load(url)

    /** Loads the main picture; the preview is not shown apart. */
    fun loadWithPreview(uri: android.net.Uri, size: com.vk.imageloader.ImageSize, preview: android.net.Uri, previewSize: com.vk.imageloader.ImageSize) = load(uri.toString())
    private var resizeWidth = 0
    private var resizeHeight = 0

    /** How the picture is scaled into the view. */
    var actualScaleType: ScalingUtils.ScaleType?
        get() = (hierarchy as GenericDraweeHierarchy).actualImageScaleType
        set(value) = (hierarchy as GenericDraweeHierarchy).setActualImageScaleType(value)

    /** Pictures loaded from now on are scaled down to fit width x height. */
    fun resize(width: Int, height: Int) {
        resizeWidth = width
        resizeHeight = height
    }

    private fun fit(bitmap: Bitmap): Bitmap {
        val scale = Math.min(resizeWidth.toFloat() / bitmap.width, resizeHeight.toFloat() / bitmap.height)
        if (resizeWidth <= 0 || resizeHeight <= 0 || scale >= 1f) return bitmap
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (bitmap.width * scale).toInt()), Math.max(1, (bitmap.height * scale).toInt()), true)
    }

    /** Shows the picture at url in place of the one loading or shown; null clears it. */
    fun load(url: String?) {
        loading?.dispose()
        hierarchy.reset()
        if (url == null) return
        loading = Single.fromCallable { com.vk.imageloader.VKImageLoader.bytes(url) }
            .map { BitmapFactory.decodeByteArray(it, 0, it.size) ?: throw IllegalArgumentException("not an image: $url") }
            .map(::fit)
            .map { b -> postprocessor?.let { p -> b.copy(Bitmap.Config.ARGB_8888, true).also { p.process(it) } } ?: b }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (hierarchy as GenericDraweeHierarchy).setImage(BitmapDrawable(resources, it), 1f, true); onLoaded(it); onLoad?.onLoaded(it.width, it.height) },
                { L.d(it); onLoad?.onFailure() })
    }

    /** The picture loaded is shown. */
    protected open fun onLoaded(bitmap: Bitmap) {}

    fun clear() = load(null)
}
