package com.vk.imageloader.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import com.dalsaza.lite.utils.L
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.GenericDraweeView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * A Fresco drawee view (its hierarchy gives placeholder, rounding and scale type) that loads its
 * picture from a URL. Fresco's image pipeline is not set up in this build (its native loader
 * cannot start under Robolectric), so the picture is fetched with OkHttp and decoded here.
 */
open class VKImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GenericDraweeView(context, attrs) {

    private var loading: Disposable? = null

    /** Shows the picture at url in place of the one loading or shown; null clears it. */
    fun load(url: String?) {
        loading?.dispose()
        hierarchy.reset()
        if (url == null) return
        loading = Single.fromCallable { client.newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.bytes() } }
            .map { BitmapFactory.decodeByteArray(it, 0, it.size) ?: throw IllegalArgumentException("not an image: $url") }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (hierarchy as GenericDraweeHierarchy).setImage(BitmapDrawable(resources, it), 1f, true) }, { L.d(it) })
    }

    fun clear() = load(null)

    private companion object {
        val client by lazy { OkHttpClient() }
    }
}
