package com.vk.profile.adapter.factory.details

/**
 * One entry of a community's details (an address, a phone, a link) that the page can open.
 */
class CommunityEntity(val title: String)
