/*
 * Shows one photo story as a community cover item and drives a timed progress bar for it. When a
 * view attaches, onViewAttached picks what to load: an animated image with the photo as its
 * preview, the animated image alone, or nothing. If the entry's load is tracked, a load callback
 * moves viewState to loaded or error. onStart runs only once the state is loaded. From then on,
 * elapsedCounter measures time against a fixed timeout, and progressFraction reports it, clamped
 * to 1. onStop resets the counter and clears the progress shown on both this view and the pending
 * pager's view.
 */
package com.vk.profile.data.cover.model

import android.net.Uri
import com.facebook.imagepipeline.request.BasePostprocessor
import com.vk.core.util.ElapsedTimeCounter
import com.vk.core.util.Screen
import com.vk.dto.stories.model.StoryEntry
import com.vk.imageloader.ImageSize
import com.vk.imageloader.OnLoadCallback
import com.vk.imageloader.postprocessors.StoryPreviewPostProcessor
import com.vk.profile.ui.cover.CoverViewItem

class ImageCoverItem(entry: StoryEntry, model: CommunityCoverModel) : CommunityCoverModel.CoverItemController(entry, model) {

    private val animUrl: String?

    private var imageLoaded: Boolean = false

    /**
     * Sets how long one photo stays on screen: progressFraction divides elapsed time by it, so
     * 3000 ms elapsed reads as 0.5.
     */
    private val timeoutMillis = 6000L

    private var photoUrl: String?
    private val postprocessor = StoryPreviewPostProcessor.INSTANCE

    private val tag = "ImageCoverItem"

    override val sourceName: String
        get() = "photo"

    override val sourceId: Int
        get() = (timeoutMillis / 1_000).toInt()

    override val progressFraction: Float get() {
        // Past the timeout the fraction is clamped to 1. The callback fires once (the next start
        // sets it again): moving on stops this item, which reads the fraction again.
        val estimated = elapsedCounter.elapsedMillis().toFloat() / timeoutMillis
        if (estimated > 1) {
            callback?.also { callback = null }?.invoke()
        }
        return if (estimated > 1) 1f else estimated
    }

    private val elapsedCounter = ElapsedTimeCounter()

    private fun loadImage(item: CoverViewItem) {
        // With an animated URL, the photo URL becomes its low-quality preview, and the story
        // postprocessor is applied; otherwise the postprocessor is cleared and the plain photo
        // loads.
        if (!animUrl.isNullOrEmpty()) {
            item.imageView.setPostprocessors(postprocessor as BasePostprocessor, null)
            item.imageView.loadWithPreview(Uri.parse(animUrl), ImageSize.BIG, Uri.parse(photoUrl), ImageSize.BIG)
        } else {
            item.imageView.setPostprocessor(null)
            item.imageView.load(photoUrl, ImageSize.BIG)
        }
    }

    private fun initView(item: CoverViewItem) {
        // Without autoplay the bar is held at 0 whatever time has passed.
        item.setProgress(if (model.isAutoPlayEnabled) progressFraction else 0f)
        // The image only loads here after setImageLoaded(true), which comes from a finished
        // tracked load or from the retry action.
        if (imageLoaded) {
            loadImage(item)
        }
        item.onRetry = ImageCoverItemRetryAction(this, item)
    }

    fun setImageLoaded(loaded: Boolean) {
        imageLoaded = loaded
    }

    override fun onProgressChanged(progress: Float) {
        var p = progress
        if (!model.isAutoPlayEnabled) {
            p = 0f
        }
        val item = viewRef?.get()
        item?.setProgress(p)

        val pending = model.pendingPager?.currentViewItem
        pending?.setProgress(p)
    }

    override fun onViewAttached(view: CoverViewItem) {
        initView(view)
        // Preview-only entries drop the photo URL, so only the animated URL, if any, is used
        // below.
        if (entry.isPreviewOnly()) {
            photoUrl = null
        }
        // view states: 0 - loading, 1 - error, 2 - loaded
        viewState = 2

        // Animated URL but no photo: it loads directly and untracked; no URL at all: the view is
        // cleared; a photo: it goes through loadImage, tracked or not.
        if (animUrl.isNullOrEmpty().not() && photoUrl.isNullOrEmpty()) {
            view.imageView.setOnLoadCallback(null)
            view.imageView.setPostprocessor(postprocessor as BasePostprocessor)
            view.imageView.load(animUrl, ImageSize.BIG)
        } else {
            if (photoUrl.isNullOrEmpty()) {
                view.imageView.clear()
            } else {
                if (entry.isLoadTracked()) {
                    // A tracked load starts in the loading state, so onStart will not start the
                    // timer until onLoaded sets the state back to loaded.
                    viewState = 0
                    view.imageView.setOnLoadCallback(object : OnLoadCallback {
                        override fun onFailure() {
                            viewState = 1
                            view.setHasError(true)
                        }

                        override fun onLoaded(width: Int, height: Int) {
                            viewState = 2
                            setImageLoaded(true)
                            // Playback resumes only if this item's own view is the model's current
                            // one, so a load finishing off screen does not start the timer.
                            if (model.getCurrentViewItem() != null && model.getCurrentViewItem() == viewRef?.get()) {
                                onStart()
                            }
                        }
                    })
                } else {
                    view.imageView.setOnLoadCallback(null)
                }
                loadImage(view)
            }
        }
    }

    override fun attachView(view: CoverViewItem) {
        super.attachView(view)
        initView(view)
    }

    override fun cancelScheduled() {
        super.cancelScheduled()
        elapsedCounter.pause()
    }

    override fun onStart() {
        model.preloader.preload()
        // The timer and base start run only for a loaded image. coverSettings records validity
        // under key 3 as true when started and false otherwise.
        if (viewState == 2) {
            super.onStart()
            elapsedCounter.start()
            model.coverSettings.setValid(3, true)
        } else {
            model.coverSettings.setValid(3, false)
        }
    }

    override fun onStop() {
        super.onStop()
        elapsedCounter.pause()
        // Pausing and then resetting makes the next start count from zero. The 0f progress clears
        // the bar on this view and on the pending pager's view.
        elapsedCounter.reset()
        onProgressChanged(0f)
    }

    init {

        // animUrl is always requested with false; photoUrl picks a size by whether the screen is
        // large.
        this.animUrl = entry.getImageUrl(false)
        this.photoUrl = entry.getImageUrl(Screen.isLargeScreen())
    }
}
