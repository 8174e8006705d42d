/*
 * Two Rx callbacks for a status change. On success, StatusConsumer writes the new text into the
 * presenter's current profile and redraws the page. On failure, a generic error toast shows.
 */
package com.vk.profile.presenter

import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedUserProfile
import com.vk.core.util.ToastUtils
import io.reactivex.functions.Consumer

/** The status was set: the page shows it. */
internal class StatusConsumer<T : ExtendedUserProfile>(private val presenter: BaseProfilePresenter<T>, private val status: String) : Consumer<Boolean> {
    override fun accept(ok: Boolean) {
        // With no profile loaded yet there is nothing to update, so the call ends here.
        val profile = presenter.currentProfile ?: return
        profile.status = status
        presenter.view.showProfile(profile)
    }
}

internal object StatusErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        ToastUtils.show(R.string.err_text)
    }
}
