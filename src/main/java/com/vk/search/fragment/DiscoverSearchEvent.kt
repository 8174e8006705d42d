package com.vk.search.fragment

/**
 * Event posted to RxBus when the user starts dragging a search list
 */
class DiscoverSearchEvent
