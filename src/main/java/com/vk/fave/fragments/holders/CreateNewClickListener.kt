/*
 * Passes a click on any view to the holder's listener, ignoring which view was clicked.
 */
package com.vk.fave.fragments.holders

import android.view.View

internal class CreateNewClickListener(private val holder: TagCreateNewHolder): (View)->Unit
{
	override fun invoke(view: View)
	{
		holder.listener()
	}
}
