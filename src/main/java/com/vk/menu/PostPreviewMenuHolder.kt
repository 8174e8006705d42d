package com.vk.menu

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.dalsaza.lite.R
import com.vk.core.util.ToastUtils
import com.vk.navigation.Navigator
import com.vk.newsfeed.postpreview.PostPreviewFragment

/**
 * The menu row that asks for a text and opens the post preview sheet to post it on the user's wall;
 * the sheet's result is toasted: "Posted", or the server's error.
 */
class PostPreviewMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group) {
    override fun onClick(v: View) {
        val input = EditText(v.context)
        AlertDialog.Builder(v.context).setTitle(R.string.menu_post_preview).setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> fragment.startActivityForResult(Opener(input.text.toString()).intent(fragment.activity), SHARE_POST) }.show()
    }

    override fun getTitleResId(): Int = R.string.menu_post_preview

    companion object {
        const val SHARE_POST = 7103

        fun onResult(resultCode: Int, data: Intent?) {
            if (resultCode == Activity.RESULT_OK) ToastUtils.show(R.string.post_preview_posted)
            else if (resultCode == 10) ToastUtils.show(data?.getStringExtra("description") ?: "")
        }
    }

    class Opener(message: String) : Navigator(PostPreviewFragment::class.java) {
        init {
            args.putString("message", message)
        }
    }
}
