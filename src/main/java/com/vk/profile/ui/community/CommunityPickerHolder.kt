/*
 * Inflates a fixed layout for each row; bind leaves the view unchanged for any item.
 */
package com.vk.profile.ui.community

import android.view.ViewGroup
import com.dalsaza.lite.ui.holder.RecyclerHolder

class CommunityPickerHolder(private val adapter:CommunityPickerAdapter,group:ViewGroup):RecyclerHolder<Any>(2131493261,group){
	
	override fun bind(item:Any){
	
	}
}
