package com.vk.imageloader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.net.Uri
import com.vk.core.util.AppContextHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Loads images by their address into bitmaps.
 */
object VKImageLoader {
    private val client by lazy { OkHttpClient() }

    /** Pictures fetched ahead of their showing, by address (up to 8 MB). */
    private val prefetched = object : android.util.LruCache<String, ByteArray>(8 shl 20) {
        override fun sizeOf(key: String, value: ByteArray) = value.size
    }

    /** Fetches the picture at url on an io thread and keeps it for its first showing; null does nothing. */
    @JvmStatic
    fun prefetch(url: String?) {
        if (url == null || prefetched.get(url) != null) return
        io.reactivex.Single.fromCallable { bytes(url) }.subscribeOn(Schedulers.io())
            .subscribe({ prefetched.put(url, it) }, { com.dalsaza.lite.utils.L.d(it) })
    }

    /** The bytes of the picture at url: the prefetched ones, else fetched now. */
    @JvmStatic
    fun bytes(url: String): ByteArray = prefetched.get(url)
        ?: client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body()
            if (!response.isSuccessful || body == null) throw java.io.IOException("HTTP ${response.code()} for $url")
            body.bytes()
        }

    /** The image at url, fetched on an io thread; an error when it can't be had or read. */
    @JvmStatic
    fun getBitmap(url: String): Observable<Bitmap> = Observable.fromCallable {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body()
            if (!response.isSuccessful || body == null) throw java.io.IOException("HTTP ${response.code()} for $url")
            BitmapFactory.decodeStream(body.byteStream()) ?: throw java.io.IOException("not an image: $url")
        }
    }.subscribeOn(Schedulers.io())

    /** The image at the uri's address (as getBitmap). */
    @JvmStatic
    fun loadImage(uri: Uri): Observable<Bitmap> = getBitmap(uri.toString())

    /** A picture of a user or community (an avatar): the image at url, cut to a circle. */
    fun getBitmapForImageType(url: String): Observable<Bitmap> = getBitmap(url).map { src ->
        val side = Math.min(src.width, src.height)
        val out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        Canvas(out).drawCircle(side / 2f, side / 2f, side / 2f, paint)
        out
    }

    /**
     * Decodes the picture at the uri off the main thread; it arrives on the main thread.
     */
    @JvmStatic
    fun loadBitmap(uri: Uri): Observable<Bitmap> = Observable.fromCallable {
        AppContextHolder.context.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
            ?: throw java.io.IOException("Can't decode $uri")
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** Nothing is kept between loads (each reads its picture anew), so there is nothing to drop. */
    @JvmStatic
    fun evictFromCache(uri: Uri) {}
}
