package com.vk.core.fragments.support.base

import android.support.v4.app.Fragment

/**
 * The support-library fragment that the app's screens are built on.
 */
open class ParentSupportFragment : Fragment()
