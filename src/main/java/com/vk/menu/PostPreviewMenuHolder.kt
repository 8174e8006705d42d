package com.vk.menu

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.dalsaza.lite.R
import com.vk.navigation.Navigator
import com.vk.newsfeed.postpreview.PostPreviewFragment

/** The menu row that asks for a text and opens the post preview sheet to post it on the user's wall. */
class PostPreviewMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        val input = EditText(v.context)
        AlertDialog.Builder(v.context).setTitle(R.string.menu_post_preview).setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> Opener(input.text.toString()).open(fragment.activity) }.show()
    }

    override fun getTitleResId(): Int = R.string.menu_post_preview

    class Opener(message: String) : Navigator(PostPreviewFragment::class.java) {
        init {
            args.putString("message", message)
        }
    }
}
