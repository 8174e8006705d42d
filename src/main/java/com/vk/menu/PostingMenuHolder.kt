package com.vk.menu

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.core.util.RxUtil
import com.vk.core.util.Screen
import com.vk.imageloader.VKImageLoader
import com.vk.navigation.Navigator
import com.vk.newsfeed.items.posting.item.PostingItemPresenter
import com.vk.newsfeed.items.posting.item.PostingItemView
import com.vk.newsfeed.posting.PostingFragment
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The menu row that opens the posting screen (a new post on the user's wall). It stands for the
 * feed's "new post" item: while shown, it says when an unsent draft waits and shows the user's new photo.
 */
class PostingMenuHolder(group: ViewGroup, private val fragment: MenuFragment) : MenuFragment.MenuItemHolder(fragment, group),
    PostingItemView, View.OnAttachStateChangeListener {
    private val presenter = PostingItemPresenter(this)
    private var hasDraft = false

    init {
        itemView.addOnAttachStateChangeListener(this)
    }

    override fun onClick(v: View) {
        Navigator(PostingFragment::class.java).open(fragment.activity)
    }

    override fun getTitleResId(): Int = if (hasDraft) R.string.menu_posting_draft else R.string.menu_posting

    override fun setHasDraft(hasDraft: Boolean) {
        this.hasDraft = hasDraft
        (itemView as TextView).setText(getTitleResId())
    }

    override fun setPhoto(photo: String?) {
        VKImageLoader.getBitmapForImageType(photo ?: return).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // A small photo beside the label, whatever the bitmap's size.
            val photoDrawable = BitmapDrawable(itemView.resources, it).apply { setBounds(0, 0, Screen.dp(32), Screen.dp(32)) }
            (itemView as TextView).compoundDrawablePadding = Screen.dp(16)
            (itemView as TextView).setCompoundDrawables(photoDrawable, null, null, null)
        }, RxUtil.emptyConsumer())
    }

    override fun onViewAttachedToWindow(v: View) = presenter.start()

    override fun onViewDetachedFromWindow(v: View) = presenter.stop()
}
