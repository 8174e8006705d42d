package com.vk.imageloader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.vk.core.util.AppContextHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException

object VKImageLoader {
    /**
     * Decodes the picture at the uri off the main thread; it arrives on the main thread.
     */
    @JvmStatic
    fun loadBitmap(uri: Uri): Observable<Bitmap> = Observable.fromCallable {
        AppContextHolder.context.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
            ?: throw IOException("Can't decode $uri")
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
