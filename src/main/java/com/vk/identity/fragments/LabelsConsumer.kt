package com.vk.identity.fragments

import io.reactivex.functions.Consumer

/**
 * A contact detail was added or edited: the edit screen closes.
 */
class LabelsConsumer(private val presenter: IdentityEditPresenterImpl) : Consumer<Any> {
    override fun accept(result: Any) {
        presenter.view.activity?.finish()
    }
}
