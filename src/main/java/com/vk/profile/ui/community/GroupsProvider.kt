package com.vk.profile.ui.community

import com.vk.core.util.a.PaginatedListDataProvider
import com.dalsaza.lite.api.groups.GroupsGet
import com.dalsaza.lite.api.models.Group
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.data.VKList
import io.reactivex.Observable

object GroupsProvider:PaginatedListDataProvider<Group>{
	override fun load(offset:Int,count:Int):Observable<VKList<Group>>{
		// Pages the current account's groups with filter can_enable_notifications; setPaging takes
		// count first, unlike load.
		return GroupsGet(VKAccountManager.getCurrent().uid).setPaging(count,offset).setFilter("can_enable_notifications").toObservable()
	}
}
