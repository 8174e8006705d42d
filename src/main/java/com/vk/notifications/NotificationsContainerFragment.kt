/*
 * Hosts one child fragment at a time in a FrameLayout with a fixed id. It shows the notifications
 * list once the view exists and swaps to the comments list on request. Activity results and
 * scroll-to-top requests are passed to whichever child currently fills that container.
 */
package com.vk.notifications

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vk.core.fragments.BaseFragment
import com.vk.core.fragments.FragmentImpl
import com.vk.navigation.ScrolledToTop
import com.dalsaza.lite.R
import com.dalsaza.lite.fragments.comments.CommentsPostListFragment

class NotificationsContainerFragment : BaseFragment(), ScrolledToTop {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = FrameLayout(context).apply {
        // Both replace transactions and every findFragmentById lookup locate the child through
        // this id.
        id = R.id.notifications_container_for_result
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        (childFragmentManager.findFragmentById(R.id.notifications_container_for_result) as FragmentImpl?)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showNotificationsFragment()
    }

    fun showNotificationsFragment() {
        childFragmentManager.beginTransaction().replace(R.id.notifications_container_for_result, NotificationsFragment().apply { arguments = Bundle() }).commit()
    }

    fun showCommentsFragment() {
        childFragmentManager.beginTransaction().replace(R.id.notifications_container_for_result, CommentsPostListFragment().apply { arguments = Bundle() }).commit()
    }

    override fun scrollToTop(): Boolean {
        // Returns true only when the current child implements ScrolledToTop, after asking it to
        // scroll; with no child, or a child of another type, it returns false.
        return ((childFragmentManager.findFragmentById(R.id.notifications_container_for_result) as FragmentImpl?) as? ScrolledToTop)?.also { it.scrollToTop() } != null
    }
}
