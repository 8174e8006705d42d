package com.vk.identity.fragments

import com.vk.dto.identity.IdentityCard
import io.reactivex.functions.Consumer

/**
 * The answer to deleting a contact detail: the progress hides, and the edit screen closes once
 * the server has removed the card.
 */
class DeleteCardConsumer(private val presenter: IdentityEditPresenterImpl, private val card: IdentityCard) : Consumer<Boolean> {
    override fun accept(deleted: Boolean) {
        presenter.view.hideProgress()
        if (deleted) {
            presenter.view.activity?.finish()
        }
    }
}
