/*
 * Binds each VideoOptions item into a modal list row. createReferrer caches the row's title view
 * once, and onBindViewHolder then finds that view to set the item's title text and a start
 * drawable built from item.icon with the icon_secondary attribute.
 */
package com.vk.libvideo.bottomsheet

import android.view.View
import android.widget.TextView
import com.vk.core.dialogs.adapter.ModalAdapter
import com.vk.core.dialogs.adapter.ViewReferrer
import com.vk.core.extensions.TextViewExt
import com.vk.libvideo.R

class VideoBottomSheet {


    internal class OptionsAdapter : ModalAdapter<VideoOptions>() {
        override fun createReferrer(itemView: View): ViewReferrer {
            val referrer = ViewReferrer()
            val title = itemView.findViewById<View>(R.id.title)

            // Registering the title here is what lets onBindViewHolder find it by R.id.title.
            referrer.add(title)

            return referrer
        }

        override fun onBindViewHolder(referrer: ViewReferrer, item: VideoOptions, pos: Int) {
            val textView = referrer.find<TextView>(R.id.title)

            TextViewExt.setStartDrawable(
                textView,
                item.icon,
                R.attr.icon_secondary
            )

            textView.text = item.title

        }
    }


}
