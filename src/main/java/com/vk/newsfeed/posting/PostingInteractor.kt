package com.vk.newsfeed.posting

import com.dalsaza.lite.api.models.Group
import com.dalsaza.lite.data.VKList
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The posting screen's data: the communities the user may post on (disabled ones left out), and
 * whether there are any.
 */
class PostingInteractor {
    var hasGroups = false

    fun loadGroups(): Observable<VKList<Group>> = PostingGroupsGet().toObservable(AndroidSchedulers.mainThread()).map(GroupListMapper(this))
}
