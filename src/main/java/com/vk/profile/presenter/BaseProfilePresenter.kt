/*
 * Base presenter shared by user and community profile pages; subclasses supply the player
 * referrer, section strategy and whether the page is a user's. Selecting a track loads the owner's
 * tracks once, through TracksConsumer or TracksErrorConsumer, and then plays from the chosen one.
 * loadPhotos opens a photo viewer on a first page of photos, and PhotosViewerCallback fetches
 * later pages as the viewer asks. Cover dialogs are pushed on a stack that back presses and
 * fragment closes dismiss from the top, and each dismissal removes its dialog again.
 */
package com.vk.profile.presenter

import android.content.Context
import android.graphics.Rect
import com.vk.api.audio.AudioGet
import com.vk.api.status.StatusSet
import com.vk.core.extensions.wrapProgress
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.ToastUtils
import com.vk.dto.music.MusicTrack
import com.vk.dto.photo.Photo
import com.vk.music.PlayerRefer
import com.vk.navigation.Dismissed
import com.vk.newsfeed.contracts.ProfileContract
import com.vk.newsfeed.presenters.NewsFeedProfilePresenter
import com.vk.profile.a.ProfileTracker
import com.vk.profile.adapter.factory.details.CommunityEntity
import com.vk.profile.data.a.MainSectionStrategy
import com.vk.profile.ui.cover.CoverDialog
import com.dalsaza.lite.PhotoViewer
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedUserProfile
import com.dalsaza.lite.api.photos.PhotosGet
import com.dalsaza.lite.audio.AudioFacade
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.auth.VKAuth
import com.dalsaza.lite.data.VKList
import com.dalsaza.lite.utils.L
import com.vk.api.base.ApiCallback
import com.vk.api.sdk.exceptions.VKApiExecutionException
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.Stack

abstract class BaseProfilePresenter<T : ExtendedUserProfile>(view: ProfileContract.View<T>) : NewsFeedProfilePresenter<T>(view) {

    abstract val playerRefer: PlayerRefer

    abstract val sectionStrategy: MainSectionStrategy<T>

    abstract val isUserProfile: Boolean

    private var tracks: ArrayList<MusicTrack>? = null

    private var audioRequest: Disposable? = null

    private var audioOffset: Int = 0

    /**
     * Holds the dialogs opened by showCoverDialog; the top one is dismissed before back or close
     * goes further.
     */
    private val dismissStack = Stack<Dismissed>()

    open fun onViewerOpened() {}

    open fun onViewerClosed() {}

    fun onDismissStackPop(): Stack<Dismissed> {
        return dismissStack
    }

    private fun playTrack(trackId: Int) {
        val needle = tracks
        if (needle != null) {
            // Playback starts at the selected track's position in the list; an id not in the list
            // plays nothing.
            val idx = needle.indexOfFirst { it.id == trackId }
            if (idx == -1) {
                return
            }

            // Own profile plays as the user's music; another user's or a group's page plays with
            // uid set as owner.
            val refer = when {
                VKAccountManager.isCurrentUser(uid) -> PlayerRefer.MY_MUSIC
                isUserProfile -> PlayerRefer.USER_MUSIC.copyWithOwner(uid, null)
                else -> PlayerRefer.GROUP_MUSIC.copyWithOwner(uid, null)
            }
            AudioFacade.playList(needle, idx, refer, true)
        }
    }

    private fun loadTracks(offset: Int) {
        // This field holds the id passed in, not an offset: TracksConsumer later hands it to
        // playTrack. It is stored even while a request is pending, so the latest selection is the
        // one played.
        audioOffset = offset
        if (audioRequest != null) {
            return
        }
        audioRequest = AudioGet(uid).toUiObservable()
                .subscribe(TracksConsumer(this), TracksErrorConsumer(this))
    }

    fun loadPhotos(context: Context) {
        // The first page holds up to 15 photos from offset 0; PhotosViewerCallback then pages on
        // in steps of 100.
        val params = PhotosGet(uid, -6, 0, 15, true)
        params.toUiObservable().wrapProgress(context).subscribe(
                object : Consumer<VKList<Photo>> {
                    override fun accept(photos: VKList<Photo>) {
                        if (photos.size == 0) {
                            ToastUtils.show(R.string.photos_not_found)
                            return
                        }
                        // Paging starts where this page ended: 15 received of 40 total lets
                        // canLoadMore stay true until offset reaches 40.
                        val callback = PhotosViewerCallback(photos.size, photos.total)
                        val viewer = PhotoViewer(view.activity, photos, 0, callback)
                        // The viewer needs the callback to be built, so the callback is handed the
                        // viewer afterwards for adding later pages.
                        callback.setViewer(viewer)

                        val topText: String
                        if (isUserProfile) {
                            topText = context.getString(R.string.profile_photo, currentProfile?.name)
                        } else {
                            topText = context.getString(R.string.groups_photos)
                        }
                        viewer.setTitle(topText)
                        // A total of zero or less leaves the viewer's own count.
                        if (photos.total > 0) {
                            viewer.setTotal(photos.total)
                        }
                        viewer.show()
                    }
                }, Consumer<Throwable> { t -> L.e(t, "photos.get") })
    }

    fun onTrackSelected(trackId: Int) {
        // The first selection only starts the load; playback then happens in TracksConsumer.
        if (tracks == null) {
            loadTracks(trackId)
        } else {
            playTrack(trackId)
        }
    }

    fun playMusicTrack(track: MusicTrack) {
        if (!VKAuth.checkLoggedIn(view.activity)) {
            return
        }

        AudioFacade.playTrack(track, playerRefer, true)
        AudioFacade.openPlayer(view.activity)
    }

    fun selectEntity(entity: CommunityEntity) {
        ProfileTracker.trackCommunityEntity(uid)
        view.showEntity(entity)
    }

    fun showCoverDialog(dialog: CoverDialog) {
        // The listener is attached before the dialog is pushed, so any dismissal takes it off both
        // the stack and the view.
        dialog.setOnDismiss {
            dismissStack.remove(dialog)
            view.removeDismissed(dialog)
        }
        dismissStack.add(dialog)
        view.addDismissed(dialog)
    }

    fun setStatus(status: String) {
        // An unchanged status sends no request. With no current profile the comparison is false,
        // and the request still goes out.
        if (currentProfile?.status.equals(status)) {
            return
        }
        // A user page sends 0; a community page sends its negated id, so uid 42 becomes -42.
        val sid = if (isUserProfile) 0 else -uid
        StatusSet(status, sid).toUiObservable().wrapProgress(view.activity)
                .subscribe(StatusConsumer(this, status), StatusErrorConsumer)
    }

    private inner class PhotosViewerCallback(initialOffset: Int, initialTotal: Int) : PhotoViewer.CallbackAdapter() {
        private var offset = initialOffset
        private var total = initialTotal
        private var loading = false
        private var viewer: PhotoViewer? = null

        override fun loadMore() {
            // The flag blocks overlapping page requests; PhotosPageCallback clears it on both
            // success and error.
            if (loading) {
                return
            }
            loading = true
            PhotosGet(uid, -6, offset, 100, true)
                    .setCallback(PhotosPageCallback(this))
                    .exec()
        }

        override fun onOpened() {
            onViewerOpened()
        }

        override fun onClosed() {
            onViewerClosed()
        }

        fun setViewer(viewer: PhotoViewer) {
            this.viewer = viewer
        }

        fun getViewer(): PhotoViewer? {
            return viewer
        }

        override fun canLoadMore(): Boolean {
            return offset < total
        }

        override fun getImageRect(position: Int, outRect: Rect, outClip: Rect) {}

        /** A further page of photos for the open viewer; the next one starts after it. */
        private inner class PhotosPageCallback(private val callback: PhotosViewerCallback) : ApiCallback<VKList<Photo>> {
            override fun onSuccess(result: VKList<Photo>) {
                // The offset advances by the page's size, and the total is refreshed from the
                // response, which decides canLoadMore.
                callback.offset += result.size
                callback.total = result.total
                callback.loading = false
                callback.viewer?.addPhotos(result)
            }

            override fun onError(error: VKApiExecutionException) {
                callback.loading = false
            }
        }
    }

    /** The owner's tracks arrived: they are kept, and the track asked for plays. */
    class TracksConsumer(private val presenter: BaseProfilePresenter<*>) : Consumer<VKList<MusicTrack>> {
        override fun accept(list: VKList<MusicTrack>) {
            presenter.tracks = ArrayList(list)
            presenter.audioRequest = null
            presenter.playTrack(presenter.audioOffset)
        }
    }

    /** The tracks did not load: a later selection asks again. */
    class TracksErrorConsumer(private val presenter: BaseProfilePresenter<*>) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            presenter.audioRequest = null
            L.e(t, "audio.get")
        }
    }

    /** A confirm in the page's dialog (ProfileDialogClickListener); the page's kind says what it does. */
    open fun onDialogConfirmed() {}

    fun onAction(action: String) {
        view.showAction(action)
    }

    fun setProgressVisible(visible: Boolean) {
        view.setProgressVisible(visible)
    }

    override fun onBackPressed(): Boolean {
        // Back then closes only the top dialog and consumes the event; the dismiss listener pops
        // it from the stack.
        if (dismissStack.isNotEmpty()) {
            dismissStack.peek().dismiss()
            return true
        }
        return super.onBackPressed()
    }

    override fun onCloseFragment(fragment: FragmentImpl) {
        // As with back, an open dialog takes the close request and the fragment stays.
        if (dismissStack.isNotEmpty()) {
            dismissStack.peek().dismiss()
        } else {
            super.onCloseFragment(fragment)
        }
    }
}
