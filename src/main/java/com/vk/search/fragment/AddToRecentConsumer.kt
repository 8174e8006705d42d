/*
 * Rx consumer that casts each received object to EventAddToRecent and adds its profile to the
 * fragment's recents.
 */
package com.vk.search.fragment

import io.reactivex.functions.Consumer

internal class AddToRecentConsumer(private val target: AllSearchFragment) : Consumer<Any> {
    override fun accept(obj: Any?) {
        target.addToRecent((obj as AllSearchFragment.EventAddToRecent).profile)
    }
}
