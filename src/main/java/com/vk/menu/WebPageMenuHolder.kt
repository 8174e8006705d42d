package com.vk.menu

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.vk.core.util.LangUtils
import com.vk.navigation.Navigator
import com.vk.webapp.VKPayFragment
import com.vk.webapp.VkUiFragment

/**
 * A menu row that opens a web page no other screen opens (privacy, promo codes, bugs, profile
 * editing, payments) through its builder.
 */
class WebPageMenuHolder(group: ViewGroup, private val fragment: MenuFragment, private val title: Int, private val builder: () -> Navigator) :
    MenuFragment.MenuItemHolder(fragment, group) {

    override fun onClick(v: View) {
        builder().open(fragment.activity)
    }

    override fun getTitleResId(): Int = title

    /** The payments page (VKPayFragment builds no address of its own), on the pages' host as the other pages. */
    class VkPayBuilder : Navigator(VKPayFragment::class.java) {
        init {
            args.putString(VkUiFragment.KEY_URL, Uri.Builder().scheme("https").authority(VkUiFragment.getHost()).appendPath("vkpay")
                .appendQueryParameter("lang", LangUtils.getLanguage()).build().toString())
        }
    }
}
