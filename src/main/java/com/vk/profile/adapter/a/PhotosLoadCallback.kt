/*
 * Ends a PhotosLoader page request by clearing its loading flag on success or error. A successful
 * page then goes to the preloader.
 */
package com.vk.profile.adapter.a

import com.vk.api.base.ApiCallback
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.photo.Photo
import com.dalsaza.lite.data.VKList

@Suppress("UNCHECKED_CAST")
class PhotosLoadCallback(private val photosLoader: PhotosLoader) : ApiCallback<VKList<Photo>> {

    override fun onSuccess(list: VKList<Photo>) {
        PhotosLoader.setLoading(photosLoader, false)
        val count1 = list.total
        val count2 = PhotosLoader.getPreloader(photosLoader).a().size + PhotosLoader.getPreloader(photosLoader).b().size + list.size
        // The second argument is true while more remain. For example, a total of 120 against 50
        // held plus a 50-item page gives 120 > 100.
        PhotosLoader.getPreloader(photosLoader).a(list, count1 > count2)
    }

    override fun onError(error: VKApiExecutionException) {
        PhotosLoader.setLoading(photosLoader, false)
    }
}
