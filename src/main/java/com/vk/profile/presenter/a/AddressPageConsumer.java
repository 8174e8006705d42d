/*
 * Rx handler for one loaded page of addresses. It copies the address source's next-from cursor
 * into the pagination helper, then passes the page and the refreshed flag to the presenter's view.
 */
package com.vk.profile.presenter.a;

import com.vk.dto.profile.Address;
import com.vk.lists.PaginationHelper;

import io.reactivex.functions.Consumer;

import java.util.List;

final class AddressPageConsumer<T> implements Consumer<List<? extends Address>> {
    final CommunityAddressPresenter presenter;
    final PaginationHelper paginationHelper;
    /**
     * Forwarded unchanged to the view's showAddresses with every page this consumer receives.
     */
    final boolean refreshed;

    AddressPageConsumer(CommunityAddressPresenter presenter, PaginationHelper paginationHelper, boolean refreshed) {
        this.presenter = presenter;
        this.paginationHelper = paginationHelper;
        this.refreshed = refreshed;
    }

    @Override
    public final void accept(List<? extends Address> it) {
        this.paginationHelper.setNextFrom(this.presenter.getAddressSource().getNextFrom());
        this.presenter.getView().showAddresses(it, this.refreshed);
    }
}
