package com.vk.profile.ui.b

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.vk.core.util.Screen

class GridSpacingDecoration(private val columns:Int):RecyclerView.ItemDecoration(){
	
	private val spacing=Screen.dp(8)
	
	override fun getItemOffsets(rect:Rect,view:View,parent:RecyclerView,state:RecyclerView.State){
		// When the adapter position/columns > 0 (e.g. 5/4 = 1) only top gets spacing; otherwise every offset is
		// zeroed.
		if(parent.getChildAdapterPosition(view)/columns>0)rect.top=spacing
		else {
			rect.left=0
			rect.right=0
			rect.top=0
			rect.bottom=0
		}
	}
}
