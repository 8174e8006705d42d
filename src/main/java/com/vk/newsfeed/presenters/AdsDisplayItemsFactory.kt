/*
 * Supplies a new, empty mutable list of post display items on every call.
 */
package com.vk.newsfeed.presenters

import com.dalsaza.lite.ui.posts.PostDisplayItem

object AdsDisplayItemsFactory : Function0<ArrayList<PostDisplayItem>> {

    override fun invoke() = createDisplayItemList()

    private fun createDisplayItemList() = ArrayList<PostDisplayItem>()
}
