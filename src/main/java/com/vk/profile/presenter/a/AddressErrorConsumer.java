/*
 * Rx error handler for address loading that tells the presenter's view loading failed, then prints
 * the throwable's stack trace.
 */
package com.vk.profile.presenter.a;

import io.reactivex.functions.Consumer;

final class AddressErrorConsumer<T> implements Consumer<Throwable> {
    final CommunityAddressPresenter presenter;

    AddressErrorConsumer(CommunityAddressPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable it) {
        this.presenter.getView().onLoadingError();
        it.printStackTrace();
    }
}
