/*
 * Function object that forwards each UserProfile to the adapter's addRecentProfile, for callers
 * that expect a (UserProfile) -> Unit.
 */
package com.vk.search.fragment

import com.dalsaza.lite.UserProfile

internal class ParameterizedSearchAdapterAddRecentProfile(private val adapter: ParameterizedSearchFragment.ParameterizedSearchAdapter) : (UserProfile) -> Unit {
    override fun invoke(p1: UserProfile) {
        adapter.addRecentProfile(p1)
    }
}
