package com.vk.im.engine.internal.merge.contacts

import com.vk.im.engine.models.contacts.Contact

/**
 * Function which converts Contact to its ID
 */
internal object ContactIdFunction : (Contact) -> Int {
    /**
     * Returns contactId, so contacts can be keyed by it.
     */
    override fun invoke(item: Contact): Int {
        return item.id
    }
}
