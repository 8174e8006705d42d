package com.dalsaza.lite.data

/**
 * The menu's mini apps: the user's favourites and the featured ones.
 */
class VkAppsList(val favorites: List<ApiApplication>, val featured: List<ApiApplication>)
