/*
 * Backs the screen that edits one identity entry (address, phone or email) and its label list.
 * loadLabels fetches the labels once and caches them with the caller's custom labels. The save
 * methods choose an add or an edit request by whether the id is zero, and send it through execute.
 * deleteIdentity chooses its request by the card's type. Every subscription goes into one
 * CompositeDisposable, which onStop clears, so no request started earlier can reach the view after
 * that.
 */
package com.vk.identity.fragments

import android.content.Context
import com.vk.api.base.ApiRequest
import com.vk.api.identity.IdentityAddAddress
import com.vk.api.identity.IdentityAddEmail
import com.vk.api.identity.IdentityAddPhone
import com.vk.api.identity.IdentityDeleteAddress
import com.vk.api.identity.IdentityDeleteEmail
import com.vk.api.identity.IdentityDeletePhone
import com.vk.api.identity.IdentityEditAddress
import com.vk.api.identity.IdentityEditEmail
import com.vk.api.identity.IdentityEditPhone
import com.vk.api.identity.IdentityGetLabels
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.core.extensions.wrapProgress
import com.vk.core.util.ToastUtils
import com.vk.dto.identity.IdentityCard
import com.vk.dto.identity.IdentityLabel
import io.reactivex.disposables.CompositeDisposable

class IdentityEditPresenterImpl(val view: IdentityEditView) : IdentityEditPresenter {

    /**
     * Clearing, unlike disposing, leaves the container usable, so requests added after a restart
     * are still tracked.
     */
    private val disposables = CompositeDisposable()
    /**
     * Server labels first, then custom ones. An empty result with no custom labels leaves this
     * empty, so the next load fetches again.
     */
    private var labels: List<IdentityLabel> = emptyList()

    override fun onStop() {
        super.onStop()
        disposables.clear()
    }

    override fun loadLabels(type: String, customLabels: ArrayList<IdentityLabel>) {
        // The cache ignores the arguments: a later call with another type or other custom labels
        // still shows the first list.
        if (labels.isNotEmpty()) {
            view.showLabels(labels)
        } else {
            view.showProgress()
            disposables.add(IdentityGetLabels(type)
                .toObservable()
                .subscribe(
                    {
                        // For example, 3 server labels and 1 custom label give 4 entries, with the
                        // custom label last.
                        labels = it.toList() + customLabels.toList()
                        view.showLabels(labels)
                    }, {
                        // API errors reach the view; other failures hide the progress and show the raw message.
                        if (it is VKApiException) {
                            view.showError(it)
                        } else {
                            view.hideProgress()
                            ToastUtils.showToast(it.message)
                        }
                    })
            )
        }
    }

    override fun saveAddress(
        label: IdentityLabel,
        specifiedAddress: String,
        countryId: Int,
        cityId: Int,
        postalCode: String,
        addressId: Int
    ) {
        // Zero marks a new address; any other value is the id of an existing one to edit.
        if (addressId == 0) {
            execute(
                IdentityAddAddress(
                    label,
                    specifiedAddress,
                    countryId,
                    cityId,
                    postalCode
                )
            )
        } else {
            execute(
                IdentityEditAddress(
                    addressId,
                    label,
                    specifiedAddress,
                    countryId,
                    cityId,
                    postalCode
                )
            )
        }

    }

    override fun savePhone(label: IdentityLabel, phone: String, id: Int) {
        // Same zero-means-new rule as for addresses.
        if (id == 0) {
            execute(IdentityAddPhone(label, phone))
        } else {
            execute(IdentityEditPhone(id, label, phone))
        }
    }

    override fun saveEmail(label: IdentityLabel, email: String, id: Int) {
        if (id == 0) {
            execute(IdentityAddEmail(label, email))
        } else {
            execute(IdentityEditEmail(id, label, email))
        }
    }

    override fun deleteIdentity(card: IdentityCard?) {
        // A null card returns before any progress is shown.
        if (card == null) return
        view.showProgress()
        val request = when (card.type) {
            "address" -> IdentityDeleteAddress(card.id)
            "email" -> IdentityDeleteEmail(card.id)
            "phone" -> IdentityDeletePhone(card.id)
            else -> return
        }
        // On success the card and this presenter go to DeleteCardConsumer. On error the message is
        // toasted and the progress hidden.
        disposables.add(request.toObservable().subscribe(DeleteCardConsumer(this, card), {
            ToastUtils.showToast(it.message)
            view.hideProgress()
        }))
    }

    /**
     * The progress shown by wrapProgress needs the view's activity as a Context. Errors go to
     * ToastErrorConsumer, which toasts only VK API errors.
     */
    private fun execute(request: ApiRequest<*>) {
        disposables.add(
            request.toObservable().wrapProgress(view.activity as Context)
                .subscribe(LabelsConsumer(this), ToastErrorConsumer)
        )
    }

    /**
     * These lifecycle overrides only call the interface's own versions.
     */
    override fun onCreate() {
        super.onCreate()
    }

    override fun isResumed(): Boolean {
        return super.isResumed()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onAttach() {
        super.onAttach()
    }

}
