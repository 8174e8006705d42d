/*
 * Marks one mask, given by its id, as viewed; no result is parsed.
 */
package com.vk.api.l

import com.dalsaza.lite.api.ResultlessAPIRequest

class MasksMarkAsViewed(maskId: String) : ResultlessAPIRequest("masks.markAsViewed") {
    init {
        param("mask_ids", maskId)
    }
}
