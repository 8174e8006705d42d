/*
 * Groups the masks catalog type enum with a shared RxJava mapper that reduces a MasksResponse to
 * its first mask.
 */
package com.vk.cameraui.widgets

import com.vk.dto.masks.Mask
import com.dalsaza.lite.api.masks.MasksResponse
import io.reactivex.functions.Function

object MasksWrap {
    enum class MasksCatalogType {
        Default,
        Voip
    }

    /**
     * Converts MasksResponse to a single Mask
     */
    private class FirstMaskMapper private constructor() : Function<MasksResponse, Mask> {
        /**
         * Indexing element 0 throws when the response has no masks, which fails any stream that
         * uses this mapper.
         */
        override fun apply(response: MasksResponse): Mask = response.masks[0]

        companion object {
            val instance = FirstMaskMapper()
        }
    }
}
