/*
 * Abstract paging adapter for a profile's photos that also acts as the PhotoViewer callback.
 * Loaded pages pass through addPhotos into displayItems, and hidden photos are skipped there. Each
 * page is also forwarded to any open viewer. The adapter maps grid cells to screen rects for the
 * viewer's transitions. ProfilePhotoFeedAdapter requests pages of 50 for the presenter's owner
 * through PhotosGet.
 */
package com.vk.profile.adapter.a

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.vk.core.util.Screen
import com.vk.dto.photo.Photo
import com.vk.profile.presenter.BaseProfilePresenter
import com.dalsaza.lite.PhotoViewer
import com.dalsaza.lite.api.ExtendedUserProfile
import com.dalsaza.lite.api.photos.PhotosGet
import com.dalsaza.lite.ui.a.LoadingAdapter
import me.grishka.appkit.utils.V

@Suppress("UNCHECKED_CAST")
abstract class PhotoFeedAdapter(profile: ExtendedUserProfile)
    : LoadingAdapter<Photo, PhotoHolder>(profile.photos, 50), PhotoViewer.Callback {

    /**
     * Set through setViewer and cleared by detachViewer; addPhotos forwards new pages to it while
     * set.
     */
    private var currentViewer: PhotoViewer? = null
    protected val viewer: PhotoViewer? get() = currentViewer
    protected val profile: ExtendedUserProfile = profile

    class ProfilePhotoFeedAdapter(private val presenter: BaseProfilePresenter<*>, profile: ExtendedUserProfile) : PhotoFeedAdapter(profile) {

        override fun loadPhotos(offset: Int, limit: Int) {
            // The flag is raised before the request, so overlapping loads can be avoided while it
            // runs.
            dataLoading = true
            PhotosGet(presenter.getOwnerId(), 0, offset, limit).setCallback(PhotosApiCallback(this)).exec()
        }
    }

    override fun getItemTitle(position: Int): String = ""

    override fun getItemViewType(position: Int): Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder = PhotoHolderImpl(this, parent, parent)

    override fun onViewerClosed() {}

    override fun reload() = preloader.d()

    /**
     * Looks for the visible child whose photo index in preloader.a() equals position. It writes
     * that child's window rect and its hidden top and bottom amounts. If the recycler is gone or
     * nothing matches, both rects stay untouched.
     */
    override fun getItemClipRect(position: Int, outRect: Rect, outClip: Rect) {
        val v = recyclerRef?.get() ?: return

        val visibleRect = Rect()
        v.getLocalVisibleRect(visibleRect)
        // This is the part of the recycler height that is not locally visible. A height of 1000
        // with 700 visible gives padding 300.
        val padding = v.height - visibleRect.height()

        for (i in 0 until v.childCount) {
            val child = v.getChildAt(i)
            // Children without a PhotoHolder are skipped.
            val holder = v.getChildViewHolder(child) as PhotoHolder? ?: continue
            val photo = holder.S() as Photo
            val globalPosition = preloader.a().indexOf(photo)
            if (globalPosition == position) {
                val location = IntArray(2)
                child.getLocationInWindow(location)

                outRect.set(location[0], location[1], location[0] + child.width, location[1] + child.height)
                val childOffset = V.a(child, v)
                if (childOffset.y < 0) {
                    // A child scrolled 50 above the top gives a top clip of 50.
                    outClip.top = -childOffset.y
                }
                // With height 1000 and padding 300, a 200-tall child at y 600 ends at 800, past
                // 700, so the bottom clip is 100.
                if (childOffset.y + child.height > v.height - padding) {
                    outClip.bottom = childOffset.y + child.height - v.height + padding
                }
                return
            }
        }
    }

    override fun detachViewer() {
        currentViewer = null
    }

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        holder.d(displayItems[position])
    }

    protected fun setViewer(viewer: PhotoViewer?) {
        currentViewer = viewer
    }

    /**
     * The viewer receives the whole page, hidden photos included, while displayItems keeps only
     * visible ones. If nothing is shown yet, EmptyListRunnable is posted to the main thread.
     */
    override fun addPhotos(photos: List<Photo>) {
        for (p in photos) {
            if (!p.hidden) {
                displayItems.add(p)
            }
        }
        viewer?.addPhotos(photos)
        if (displayItems.size == 0) {
            Handler(Looper.getMainLooper()).post(EmptyListRunnable(this))
        }
    }

    override fun isLoading(): Boolean = preloader.c()

    override fun getPhotoUrl(offset: Int, off: Int): String {
        val photo = displayItems[offset]
        // Density above 2 selects size 200. Anything up to 2, including values between 1 and 2,
        // stays at 130.
        var size = 130
        if (Screen.density() > 1f) {
            if (Screen.density() > 2) {
                size = 200
            }
        }
        return photo.getImage(size).url
    }
}
