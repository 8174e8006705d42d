/*
 * Ignores the Boolean it receives and always calls Groups.update(true); one static instance is
 * exposed.
 */
package com.vk.common.f;

import com.dalsaza.lite.data.Groups;

import io.reactivex.functions.Consumer;

final class GroupsUpdateConsumer<T> implements Consumer<Boolean> {
    public static final GroupsUpdateConsumer instance = new GroupsUpdateConsumer();

    @Override
    public final void accept(Boolean result) {
        Groups.update(true);
    }
}
