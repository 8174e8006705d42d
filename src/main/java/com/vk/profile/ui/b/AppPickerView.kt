/*
 * Shows a list of AppPickerItem entries as a four-column grid for the VKBottomSheetDialog it is
 * given. The init block inflates the layout, then sets up the grid and its spacing. It also
 * attaches an inline adapter that binds each item's icon and label from its resolved activity.
 * Each holder stores the item it last bound, so the click listener built from that holder can act
 * on it.
 */
package com.vk.profile.ui.b

import android.content.Context
import android.graphics.drawable.AdaptiveIconDrawable
import android.os.Build
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.util.ContextExt
import com.dalsaza.lite.ViewUtils
import com.dalsaza.lite.dialogs.VKBottomSheetDialog
import com.vk.profile.ui.picker.AppPickerDialog.AppPickerItem
import ru.pelraro.libverify.controls.R

class AppPickerView(context:Context,val items:List<AppPickerItem>,val listener:((item:AppPickerItem)->Unit)?,val dialog:VKBottomSheetDialog):LinearLayout(context){
	
	val recyclerView:RecyclerView
	
	init{
		ViewUtils.inflateInto(this,2131493430)
		orientation=VERTICAL
		background=ContextExt.getDrawableCompat(context,2131230941)
		recyclerView=findViewById(R.id.recycler_view) as RecyclerView
		val manager=GridLayoutManager(context,4)
		recyclerView.layoutManager=manager
		recyclerView.setHasFixedSize(true)
		// The column count matches the GridLayoutManager's 4, so the decoration can tell first-row
		// items (positions 0 to 3) from later rows.
		recyclerView.addItemDecoration(GridSpacingDecoration(4))
		recyclerView.adapter=object:RecyclerView.Adapter<AppPickerHolder>(){
			override fun onCreateViewHolder(parent:ViewGroup,viewType:Int):AppPickerHolder{
				return AppPickerHolder(parent)
			}
			
			override fun onBindViewHolder(holder:AppPickerHolder,position:Int){
				val item=items[position]
				val drawable=item.resolveInfo.activityInfo.applicationInfo.loadIcon(context.packageManager)
				// On API 26 and above, an adaptive icon becomes the background of iconBackground
				// and the ImageView is hidden. Any other drawable goes into icon, so only one of
				// the two views shows per row.
				if(Build.VERSION.SDK_INT>=26&&drawable is AdaptiveIconDrawable){
					holder.iconBackground.background=drawable
					holder.iconBackground.visibility=View.VISIBLE
					holder.icon.visibility=View.GONE
				}else{
					holder.icon.setImageDrawable(drawable)
					holder.iconBackground.visibility=View.GONE
					holder.icon.visibility=View.VISIBLE
				}
				holder.title.text=item.resolveInfo.loadLabel(context.packageManager)
				// A recycled holder gets its currentItem overwritten here, so a click always sees
				// the item at its current position.
				holder.setItem(item)
			}
			
			override fun getItemCount():Int{
				return items.size
			}
		}
	}
	
	inner class AppPickerHolder(group:ViewGroup):RecyclerView.ViewHolder(ViewUtils.inflate(group,2131492916)){
		
		val icon:ImageView=itemView.findViewById<ImageView>(R.id.icon)!!
		val iconBackground:View=itemView.findViewById<View>(R.id.icon_background)!!
		val title:TextView=itemView.findViewById<TextView>(R.id.title)!!
		/**
		 * This is null until the first bind, and only setItem changes it.
		 */
		var currentItem:AppPickerItem?=null
			private set
		
		init{
			itemView.setOnClickListener(AppPickerClickListener(this))
		}
		
		fun setItem(item:AppPickerItem){
			currentItem=item
		}
	}
}
