/*
 * A Runnable that calls refresh on the AddressLoader it was given.
 */
package com.vk.profile.ui.community.adresses

class AddressRefresher(private val owner:AddressLoader):Runnable{
	override fun run(){
		owner.refresh()
	}
}
