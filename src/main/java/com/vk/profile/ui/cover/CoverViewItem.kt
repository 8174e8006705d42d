package com.vk.profile.ui.cover

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.vk.imageloader.view.VKImageView
import com.vk.media.player.video.view.VideoTextureView

/** One live cover's page: its picture, the video's surface over it, and a spinner while it loads; after a failed load a tap retries. */
class CoverViewItem(context: Context) : FrameLayout(context) {
    val imageView = VKImageView(context)
    val videoView = VideoTextureView(context)
    private val spinner = ProgressBar(context)

    /** The share of this cover played, 0 to 1. */
    var progress = 0f
        private set

    var onRetry: (() -> Unit)? = null

    init {
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(videoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(spinner, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        spinner.visibility = View.GONE
    }

    fun setProgress(value: Float) {
        progress = value
    }

    fun setHasError(error: Boolean) {
        setOnClickListener(if (error) View.OnClickListener { setHasError(false); onRetry?.invoke() } else null)
        isClickable = error
    }

    fun showLoading() {
        spinner.visibility = View.VISIBLE
    }

    fun showPlaying() {
        spinner.visibility = View.GONE
    }

    fun showStopped() {
        spinner.visibility = View.GONE
    }
}
