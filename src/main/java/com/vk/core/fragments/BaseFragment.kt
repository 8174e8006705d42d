package com.vk.core.fragments

/**
 * The base of the notifications screens: an app screen ([FragmentImpl]) opened through
 * [com.vk.navigation.Navigator].
 */
open class BaseFragment : FragmentImpl()
