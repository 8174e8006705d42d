package com.vk.api.search

import com.dalsaza.lite.api.ResultlessAPIRequest

/**
 * Clears the user's recent search profiles.
 */
class SearchClearRecents : ResultlessAPIRequest("search.clearRecents")
