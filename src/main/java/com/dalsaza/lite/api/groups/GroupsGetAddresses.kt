package com.dalsaza.lite.api.groups

import com.dalsaza.lite.api.ListAPIRequest
import com.dalsaza.lite.data.JsonParser
import com.vk.dto.profile.Address

/** A page of the addresses of the community groupId. */
class GroupsGetAddresses(groupId: Int, offset: Int, count: Int) : ListAPIRequest<Address>("groups.getAddresses", JsonParser { Address(it) }) {
    init {
        param("group_id", groupId)
        param("offset", offset)
        param("count", count)
    }
}
