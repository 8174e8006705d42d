package com.vk.identity.adapters

import com.vk.dto.identity.IdentityLabel

/**
 * What the edit list asks of its screen: the detail's type and chosen label, and deleting it.
 */
interface Protocol {
    fun getType(): String
    fun getLabel(): IdentityLabel?
    fun delete()
}
