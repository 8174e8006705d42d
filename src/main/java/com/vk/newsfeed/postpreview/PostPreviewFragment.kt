/*
 * Shows a preview of a post and reports the outcome to the hosting activity. The presenter and
 * list adapter are created once in onCreate and outlive the view, while every view reference is
 * found in onViewCreated and cleared in onDestroyView. Once the views are wired, the fragment
 * hands its arguments to the presenter. The presenter then drives content, progress and error
 * visibility, the author header, the list items and the action button through the view contract.
 * Clicks and retries go back to the presenter, and results are reported through setResult.
 */
package com.vk.newsfeed.postpreview

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.api.base.ApiUtils
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.extensions.RxExt2
import com.vk.core.fragments.BaseFragment
import com.vk.core.util.ToastUtils
import com.vk.extensions.ViewExt
import com.vk.imageloader.view.VKImageView
import com.vk.lists.DefaultErrorView
import com.vk.lists.OnRetryClickListener
import com.vk.newsfeed.adapters.PostDisplayItemsAdapter
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.posts.PostDisplayItem
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.Serializable

class PostPreviewFragment : BaseFragment(), View.OnClickListener, PostPreviewContract.PostPreviewView {

    companion object {}

    /**
     * Created in onCreate and kept when the view is recreated, unlike the view fields below.
     */
    private var presenter: PostPreviewContract.PostPreviewPresenterContract? = null
    private var adapter: PostDisplayItemsAdapter? = null

    /**
     * View references are valid only between onViewCreated and onDestroyView; the setters below do
     * nothing while they are null.
     */
    private var contentContainer: ViewGroup? = null
    private var avatarView: VKImageView? = null
    private var photoView: VKImageView? = null
    private var nameView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var actionButton: TextView? = null
    private var errorView: DefaultErrorView? = null
    private var progressView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = PostPreviewPresenter(this)
        adapter = PostDisplayItemsAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_post_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentContainer = view.findViewById(R.id.content)
        avatarView = view.findViewById(R.id.avatar)
        photoView = view.findViewById(R.id.mini_avatar)
        nameView = view.findViewById(R.id.header)
        progressView = view.findViewById(R.id.progress)
        errorView = view.findViewById<DefaultErrorView>(R.id.error)?.apply {
            // A retry in the error view goes to the presenter, which decides what to reload.
            setRetryClickListener(object : OnRetryClickListener {
                override fun onRetry() {
                    presenter?.onRetry()
                }
            })
        }
        actionButton = view.findViewById<TextView>(R.id.post_btn)?.apply {
            setOnClickListener(this@PostPreviewFragment)
        }
        view.findViewById<View>(R.id.close)?.setOnClickListener(this)
        recyclerView = view.findViewById<RecyclerView>(R.id.list)?.apply {
            adapter = this@PostPreviewFragment.adapter
            layoutManager = LinearLayoutManager(activity)
        }
        // Comes last, after all views are found, because the presenter may call the setters right
        // away; it throws if the fragment has no arguments.
        presenter?.onArgumentsReceived(arguments!!)
    }

    override fun onDestroyView() {
        // The presenter is notified before the references are cleared, so it still sees a complete
        // view during teardown.
        presenter?.onViewDestroyed()
        contentContainer = null
        avatarView = null
        photoView = null
        nameView = null
        recyclerView = null
        actionButton = null
        errorView = null
        progressView = null
        super.onDestroyView()
    }

    /**
     * Requests the presenter runs are wrapped by RxExt2.wrapProgress with the activity, which ties
     * progress display to the request.
     */
    override fun <T> bindToLifecycle(request: Observable<T>): Observable<T> = RxExt2.wrapProgress(request, activity)

    override fun addDisposable(disposable: Disposable) {
        // The presenter's subscriptions are registered with the fragment rather than held by the
        // presenter.
        registerDisposable(disposable)
    }

    /**
     * Falls back to 0 when the fragment is not attached to an activity.
     */
    override fun getThumbSize(): Int = activity?.resources?.getDimensionPixelSize(R.dimen.post_preview_layout_item_size) ?: 0

    override fun setContentVisible(isVisible: Boolean) {
        contentContainer?.let { ViewExt.setVisible(it, isVisible) }
    }

    override fun setErrorVisible(isVisible: Boolean) {
        errorView?.let { ViewExt.setVisible(it, isVisible) }
    }

    override fun setProgressVisible(isVisible: Boolean) {
        progressView?.let { ViewExt.setVisible(it, isVisible) }
    }

    override fun showDefaultError() {
        activity?.getString(R.string.error)?.let { showToast(it) }
    }

    override fun showApiError(ex: VKApiExecutionException) {
        // The message comes from ApiUtils.getLocalizedError for the given API failure.
        showToast(ApiUtils.getLocalizedError(activity, ex))
    }

    override fun showToast(message: String) {
        ToastUtils.show(message)
    }

    override fun setAvatar(avatarUri: String) {
        avatarView?.load(avatarUri)
    }

    override fun showAuthor(name: String, photoUri: String, isFemale: Boolean) {
        photoView?.load(photoUri)
        // isFemale picks the template, and each template takes the name as its placeholder.
        val base = (if (isFemale) activity?.getString(R.string.post_preview_sheet_posted_by_female, name) else activity?.getString(R.string.post_preview_sheet_posted_by_male, name))
        val spannable = SpannableString(base).apply {
            // Bold the name at the placeholder position of the template
            activity?.getString(if (isFemale) R.string.post_preview_sheet_posted_by_female else R.string.post_preview_sheet_posted_by_male)?.indexOf("%s")?.let { startIndex ->
                setSpan(StyleSpan(Typeface.BOLD), startIndex, startIndex + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        nameView?.text = spannable
    }

    override fun setItems(items: List<PostDisplayItem>) {
        adapter?.setItems(items)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.post_btn -> {
                presenter?.onActionClick()
            }
            R.id.close -> {
                presenter?.onCancelClick()
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Marks the activity result as cancelled before the default back handling runs.
        activity?.setResult(Activity.RESULT_CANCELED)
        return super.onBackPressed()
    }

    override fun setButtonEnabled(isEnabled: Boolean) {
        actionButton?.isEnabled = isEnabled
    }

    override fun finishWithError(errorCode: Int?, errorDescription: String?) {
        // Either value alone is enough to report an error: result code 10 carries the code and
        // description extras, null ones included; with neither value, finish(0) is called instead.
        if (errorCode != null || errorDescription != null) {
            setResult(10, Intent().putExtra("code", errorCode as Serializable?).putExtra("description", errorDescription))
        } else finish(0)
    }

    fun setResultPostId(postId: Int) {
        // Reports success with RESULT_OK and the post id under the "postId" extra.
        setResult(Activity.RESULT_OK, Intent().putExtra("postId", postId))
    }
}
