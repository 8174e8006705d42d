package com.vk.fave.entities

/** The user's faved pages (users and communities), as fave.getPages answers them. */
data class PagesGetResult(val pages: List<FavePage>, val count: Int)
