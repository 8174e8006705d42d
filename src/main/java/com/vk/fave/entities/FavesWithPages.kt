package com.vk.fave.entities

/** Bookmarks together with the faved pages shown above them, when those were loaded. */
data class FavesWithPages(val faves: FaveGetResult, val pages: List<FavePage>?)
