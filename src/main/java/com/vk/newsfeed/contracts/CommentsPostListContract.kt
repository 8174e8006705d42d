package com.vk.newsfeed.contracts

import com.vk.newsfeed.a.EntriesListView
import io.reactivex.disposables.Disposable

interface CommentsPostListContract {

    /** The screen of the posts the user commented on; it disposes of the pages' subscriptions when it goes. */
    interface View : EntriesListView {
        fun addDisposable(disposable: Disposable)
    }
}
