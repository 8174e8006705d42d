package com.vk.newsfeed.views.poster

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.View
import com.dalsaza.lite.utils.L
import com.vk.api.base.ApiConfig
import com.vk.newsfeed.posting.dto.PosterBackground
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * One poster background page: its colour, and for a picture background the picture (its widest
 * size, an address relative to the API host or whole) fetched and drawn over it.
 */
class PosterBackgroundView(context: Context) : View(context) {
    var posterBackground: PosterBackground? = null
        private set
    val layer = PosterParallaxImageLayer(this)
    private var fetch: Disposable? = null

    fun bind(background: PosterBackground) {
        posterBackground = background
        setBackgroundColor(background.color)
        fetch?.dispose()
        fetch = null
        val url = background.image?.images?.maxByOrNull { it.width }?.url ?: return
        fetch = Observable.fromCallable {
            client.newCall(Request.Builder().url(HttpUrl.get(ApiConfig.getHost()).resolve(url)!!).build()).execute()
                .use { BitmapFactory.decodeStream(it.body()!!.byteStream())!! }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ layer.setBitmap(it) }, { L.e(it, "poster") })
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (fetch != null) layer.draw(canvas)
    }

    override fun onDetachedFromWindow() {
        fetch?.dispose()
        super.onDetachedFromWindow()
    }

    /** Moves the page by (dx, dy) pixels from its place (the parallax of a tilted device). */
    fun offset(dx: Float, dy: Float) {
        translationX = dx
        translationY = dy
    }

    private companion object {
        val client = OkHttpClient()
    }
}
