/*
 * Shows an error alert on a community page. An API error with code 15 gives the access-denied
 * message, and any other throwable gives the generic error text. The OK button only closes the
 * alert.
 */
package com.vk.profile.presenter

import com.vk.api.sdk.exceptions.VKApiExecutionException as ApiError
import com.dalsaza.lite.R
import com.dalsaza.lite.VKAlertDialog
import io.reactivex.functions.Consumer

internal class CommunityErrorConsumer(private val presenter: CommunityPresenter) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        VKAlertDialog.Builder(presenter.view.activity)
                .setTitle(R.string.error)
                .setMessage(if ((t as Any) is ApiError && (t as ApiError).code == 15) R.string.access_denied else R.string.err_text)
                .setPositiveButton(R.string.ok, null)
                .show()
    }
}
