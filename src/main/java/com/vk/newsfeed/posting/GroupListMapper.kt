/*
 * Turns a paged group response into a VKList of enabled groups only, and records on the interactor
 * whether any remain.
 */
package com.vk.newsfeed.posting

import com.vk.core.common.VkPaginationList
import com.vk.core.extensions.orDefault
import com.dalsaza.lite.api.models.Group
import com.dalsaza.lite.data.VKList
import io.reactivex.functions.Function

internal class GroupListMapper(private val interactor: PostingInteractor) : Function<VkPaginationList<Group>, VKList<Group>> {

    override fun apply(groups: VkPaginationList<Group>): VKList<Group> {
        // The total and next cursor are copied unchanged, so total still counts the disabled
        // groups removed below.
        val list = VKList<Group>(groups.total, groups.next.orDefault())
        for (group in groups.list)
            if (!group.isDisabled()) list.add(group)
        // For example, three groups with two disabled gives a list of one, so hasGroups is true.
        // This is updated on every call.
        interactor.hasGroups = !list.isEmpty()
        return list
    }
}
