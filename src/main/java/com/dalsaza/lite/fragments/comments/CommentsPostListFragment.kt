/*
 * A fragment that owns a CommentsPostListPresenter and passes its lifecycle on to it: onCreate
 * with the saved state, onViewCreated once the list exists, and onDestroy last. The presenter
 * reaches the list through getPaginatedView and registers its subscriptions through addDisposable,
 * so they end with the fragment.
 */
package com.dalsaza.lite.fragments.comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.core.fragments.BaseFragment
import com.vk.lists.RecyclerPaginatedView
import com.vk.newsfeed.contracts.CommentsPostListContract
import com.vk.newsfeed.presenters.CommentsPostListPresenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The posts the user commented on (CommentsPostListPresenter, 25 a page), which
 * NotificationsContainerFragment shows in place of the notifications.
 */
class CommentsPostListFragment : BaseFragment(), CommentsPostListContract.View {

    private val presenter = CommentsPostListPresenter(this)
    private val disposables = CompositeDisposable()
    private var list: RecyclerPaginatedView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.onCreate(savedInstanceState)
    }

    /**
     * The view gets the id comments_post_list. Until this runs the field is null, so
     * getPaginatedView returns null before the view exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerPaginatedView(inflater.context).apply { id = R.id.comments_post_list }.also { list = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewCreated()
    }

    override fun onDestroy() {
        // Subscriptions end before the presenter is told to stop.
        disposables.dispose()
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun getPaginatedView() = list

    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
}
