package com.vk.profile.presenter

import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedUserProfile
import com.dalsaza.lite.data.VKList
import com.dalsaza.lite.utils.L
import com.vk.api.base.ApiCallback
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.util.ToastUtils
import com.vk.dto.music.MusicTrack
import com.vk.dto.photo.Photo
import io.reactivex.functions.Consumer

/** The owner's tracks arrived: they are kept, and the track asked for plays. */
internal class TracksConsumer(private val presenter: BaseProfilePresenter<*>) : Consumer<VKList<MusicTrack>> {
    override fun accept(list: VKList<MusicTrack>) {
        presenter.tracks = ArrayList(list)
        presenter.audioRequest = null
        presenter.playTrack(presenter.audioOffset)
    }
}

/** The tracks did not load: a later selection asks again. */
internal class TracksErrorConsumer(private val presenter: BaseProfilePresenter<*>) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        presenter.audioRequest = null
        L.e(t, "audio.get")
    }
}

/** The status was set: the page shows it. */
internal class StatusConsumer<T : ExtendedUserProfile>(private val presenter: BaseProfilePresenter<T>, private val status: String) : Consumer<Boolean> {
    override fun accept(ok: Boolean) {
        val profile = presenter.currentProfile ?: return
        profile.status = status
        presenter.view.showProfile(profile)
    }
}

internal object StatusErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        ToastUtils.show(R.string.err_text)
    }
}

/** A further page of photos for the open viewer; the next one starts after it. */
internal class PhotosPageCallback(private val callback: BaseProfilePresenter<*>.PhotosViewerCallback) : ApiCallback<VKList<Photo>> {
    override fun onSuccess(result: VKList<Photo>) {
        callback.offset += result.size
        callback.total = result.total
        callback.loading = false
        callback.getViewer()?.addPhotos(result)
    }

    override fun onError(error: VKApiExecutionException) {
        callback.loading = false
    }
}
