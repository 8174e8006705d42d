/*
 * Runs the preview sheet in two steps: load fetches the profiles of the user and of the wall owner
 * and shows the post built from the arguments, and onActionClick sends it. The Friends.getUsers
 * callback is moved to the main thread before it touches the view. The post request is bound to
 * the view's lifecycle and its disposable is kept in loading, which onViewDestroyed disposes. The
 * button stays disabled while either step is pending.
 */
package com.vk.newsfeed.postpreview

import android.os.Bundle
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.data.Friends
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.entries.Post
import com.vk.newsfeed.items.TextPostDisplayItem
import com.vk.newsfeed.posting.WallPost
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables

/**
 * Shows the post of the arguments ("owner_id": the wall, the user's own by default; "message";
 * "attachments") on its wall owner's sheet, signed by the user, and posts it (wall.post): the
 * sheet closes with the new post's id, or with the server's error code and text.
 */
class PostPreviewPresenter(private val view: PostPreviewContract.PostPreviewView) : PostPreviewContract.PostPreviewPresenterContract {
    private var args = Bundle()
    /**
     * Starts out already disposed, so onViewDestroyed can dispose it even if nothing was ever
     * sent.
     */
    private var loading = Disposables.disposed()

    private val userId get() = VKAccountManager.getCurrent().uid
    /**
     * Without "owner_id" the wall is the user's own, so both ids are equal and getUsers is asked
     * for the same uid twice.
     */
    private val ownerId get() = args.getInt("owner_id", userId)

    override fun onArgumentsReceived(args: Bundle) {
        this.args = args
        load()
    }

    override fun onRetry() = load()

    private fun load() {
        view.setErrorVisible(false)
        view.setContentVisible(false)
        view.setProgressVisible(true)
        view.setButtonEnabled(false)
        Friends.getUsers(listOf(userId, ownerId)) { users -> AndroidSchedulers.mainThread().scheduleDirect { show(users) } }
    }

    private fun show(users: List<UserProfile>) {
        view.setProgressVisible(false)
        val author = users.firstOrNull { it.uid == userId }
        val owner = users.firstOrNull { it.uid == ownerId }
        // If either profile is missing, the error state is shown, and onRetry runs load again from
        // it.
        if (author == null || owner == null) {
            view.setErrorVisible(true)
            return
        }
        view.setContentVisible(true)
        view.setAvatar(owner.photo)
        view.showAuthor(author.fullName, author.photo, author.female)
        val post = Post(ownerId, 0, args.getString("message", ""), Owner(author.uid, author.fullName, author.photo), ArrayList(), 0)
        view.setItems(listOf(TextPostDisplayItem(post)))
        view.setButtonEnabled(true)
    }

    override fun onActionClick() {
        view.setButtonEnabled(false)
        val request = WallPost(ownerId, args.getString("message", ""), args.getString("attachments", ""), 0, false, 0).toObservable()
        // On success the new post's id goes to the fragment, but only when the view is a
        // PostPreviewFragment.
        loading = view.bindToLifecycle(request).subscribe({ postId -> (view as? PostPreviewFragment)?.setResultPostId(postId) }, { e ->
            if (e is VKApiExecutionException) view.finishWithError(e.code, e.message) else {
                view.showDefaultError()
                view.setButtonEnabled(true)
            }
        })
        view.addDisposable(loading)
    }

    override fun onCancelClick() = view.finishWithError(null, null)

    override fun onViewDestroyed() = loading.dispose()
}
