/*
 * Answers the empty-list views by switching the owning dialogs list to the main or the requests
 * filter, and marks each change as coming from an empty list.
 */
package com.vk.im.ui.components.dialogs_list.vc_impl;

import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.ui.components.common.DialogsFilterChangeSource;

class EmptyListCallback implements EmptyMainVc.Callback, EmptyUnreadVc.Callback
{
    final DialogsListVc owner;

    EmptyListCallback(DialogsListVc owner)
    {
        this.owner = owner;
    }

    @Override
    public void showMainFilter()
    {
        owner.changeFilter(DialogsFilter.MAIN, DialogsFilterChangeSource.LIST_EMPTY);
    }

    @Override
    public void showRequestsFilter()
    {
        owner.changeFilter(DialogsFilter.REQUESTS, DialogsFilterChangeSource.LIST_EMPTY);
    }
}
