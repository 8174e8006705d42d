/*
 * Loads pages of the current account's groups, filtered to those with notifications enabled, with
 * one Observable per page.
 */
package com.vk.notifications.settings;

import com.vk.core.util.a.PaginatedListDataProvider;
import com.dalsaza.lite.api.groups.GroupsGet;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.data.VKList;

import io.reactivex.Observable;

final class GroupsNotificationsDataProvider<Item> implements PaginatedListDataProvider {

    public static final GroupsNotificationsDataProvider INSTANCE = new GroupsNotificationsDataProvider<>();

    @Override
    public final Observable<VKList<Group>> load(int offset, int count) {
        // The values go to setPaging as count and then offset, the reverse of the order load
        // receives them in.
        final GroupsGet request = new GroupsGet(VKAccountManager.getCurrent().getUid())
                .setPaging(count, offset)
                .setFilter("enabled_notifications");

        return request.toObservable();
    }

}
