package com.vk.avatarpicker

import android.view.View

/**
 * The toolbar's back arrow: leaves the crop as the back key does.
 */
class ToolbarNavigationListener(private val fragment: CropFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.activity?.onBackPressed()
    }
}
