/*
 * Shows one favourite tag's name in a list row. Taps on the row and on its delete control are
 * passed to the two callbacks supplied by the owner.
 */
package com.vk.fave.fragments.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.emoji.Emoji
import com.vk.extensions.onClick
import com.vk.fave.entities.FaveTag
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder

class FaveTagHolder(
		container: ViewGroup,
		val removeListener: (FaveTag)->Unit,
		val clickListener: (FaveTag)->Unit
) : RecyclerHolder<FaveTag?>(R.layout.fave_holder_tag, container)
{
	private val nameView: TextView = itemView.findViewById(R.id.tag_name)
	private val deleteView: View = itemView.findViewById(R.id.tag_holder_delete)

	init
	{
		// These listeners are attached once and read the item bound at click time, so a reused row
		// reports its current tag; an item must be bound before any click.
		itemView.onClick { clickListener(item!!) }
		deleteView.onClick { removeListener(item!!) }
	}

	override fun bind(tag: FaveTag?)
	{
		// A null tag leaves the previous name on screen; any emoji in the name go through the
		// emoji helper before display.
		tag?.let {
			nameView.text = Emoji.getInstance().replaceEmoji(tag.name)
		}
	}
}
