package com.vk.core.fragments

import com.vk.core.fragments.support.base.ParentSupportFragment

/**
 * Base of the app's screens. A screen is opened through a [com.vk.navigation.Navigator]: its class
 * and arguments travel as a [FragmentEntry] to the activity that hosts it.
 */
open class FragmentImpl : ParentSupportFragment()
