package com.dalsaza.lite.api.masks

import com.vk.dto.masks.Mask

/**
 * A masks answer: its masks in the server's order.
 */
class MasksResponse(val masks: List<Mask>)
