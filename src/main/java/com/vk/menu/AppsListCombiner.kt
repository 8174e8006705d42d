/*
 * Joins two app lists, fav and fea, into one VkAppsList, so one RxJava BiFunction can merge two
 * sources.
 */
package com.vk.menu

import com.dalsaza.lite.data.ApiApplication
import com.dalsaza.lite.data.VkAppsList
import io.reactivex.functions.BiFunction

internal object AppsListCombiner : BiFunction<List<ApiApplication>, List<ApiApplication>, VkAppsList> {
    override fun apply(fav: List<ApiApplication>, fea: List<ApiApplication>) = VkAppsList(fav, fea)
}
