/*
 * On click, starts an ACTION_VIEW intent with a tel: URI built from the address's phone, so a
 * dialer app can open it.
 */
package com.vk.profile.ui.community.adresses

import android.content.Intent
import android.net.Uri
import android.view.View
import com.vk.dto.profile.Address

class PhoneClickListener(private val address:Address):View.OnClickListener{
	
	override fun onClick(view:View){
		view.context.startActivity(Intent(Intent.ACTION_VIEW,Uri.parse("tel:"+address.phone)))
	}
}
