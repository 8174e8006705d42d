/*
 * An Rx mapping function that scales each bitmap to a filtered 20 by 20 dp square, ignoring its
 * aspect ratio.
 */
package com.vk.profile.ui.community.adresses

import android.graphics.Bitmap
import com.vk.core.util.Screen
import io.reactivex.functions.Function

object BitmapScaler:Function<Bitmap,Bitmap>{
	override fun apply(bitmap:Bitmap):Bitmap{
		return Bitmap.createScaledBitmap(bitmap,Screen.dp(20),Screen.dp(20),true)
	}
}
