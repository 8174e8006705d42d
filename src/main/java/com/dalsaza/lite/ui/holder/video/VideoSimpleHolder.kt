/*
 * Shows a video's preview picture, chosen for a width of 320 pixels, and its title. The click
 * handler reads the stored item and the interactive flag at tap time, so both can change after
 * construction.
 */
package com.dalsaza.lite.ui.holder.video

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.VideoAttachment
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.common.links.OpenFunctions1
import com.vk.imageloader.view.VKImageView

/** A video's tile: its picture and title; while interactive, a tap opens the video. */
class VideoSimpleHolder(parent: ViewGroup) : RecyclerHolder<VideoAttachment>(R.layout.video_simple_item, parent) {
    private val imageView: VKImageView = itemView.findViewById(R.id.photo)
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private var interactive = true

    init {
        itemView.setOnClickListener { v ->
            val video = item?.videoFile
            // Nothing opens while interactive is false or while no item is stored.
            if (interactive && video != null) OpenFunctions1.openVideo(v.context, video, null, null, null, null, true)
        }
    }

    fun setInteractive(interactive: Boolean) {
        this.interactive = interactive
    }

    override fun bind(item: VideoAttachment) {
        // Set here as well as in bindItem, so a direct bind call still gives the tap handler its
        // video.
        this.item = item
        // A video without an image, or without a size that fits, passes a null URL to load.
        imageView.load(item.videoFile.image?.getImageByWidth(320)?.url)
        titleView.text = item.videoFile.title
    }
}
