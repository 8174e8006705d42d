/*
 * Recycler row with view type 1, which UserListMapper places before a non-empty user list.
 */
package com.vk.notifications

import com.vk.common.recycler.RecyclerItem

internal class SectionHeaderItem : RecyclerItem() {
    public override fun getViewType() = 1
}
