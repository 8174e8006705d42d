package com.vk.fave.entities

/** A faved page found by a search, with the found part of its title (and subtitle) as (start, end). */
data class PageSearchRes(val page: FavePage, val titleRange: Pair<Int, Int>?, val subtitleRange: Pair<Int, Int>?)
