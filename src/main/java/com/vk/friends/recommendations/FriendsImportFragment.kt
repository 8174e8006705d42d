package com.vk.friends.recommendations

import com.vk.core.fragments.FragmentImpl

/**
 * The screen that finds friends from another service's contacts.
 */
open class FriendsImportFragment : FragmentImpl() {

    /** Where the contacts come from. */
    enum class ImportType { CONTACTS, GOOGLE, FACEBOOK, OK, TWITTER }
}
