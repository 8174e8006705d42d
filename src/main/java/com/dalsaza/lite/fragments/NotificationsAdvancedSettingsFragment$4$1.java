/*
 * Success handler for applying message notification settings; it ignores the Boolean it receives
 * and only hands a fixed success message to L.info.
 */
package com.dalsaza.lite.fragments;

import com.dalsaza.lite.utils.L;

import io.reactivex.functions.Consumer;

class NotificationsAdvancedSettingsFragment$4$1 implements Consumer<Boolean> {
    final NotificationsAdvancedSettingsFragment$4 outer;

    NotificationsAdvancedSettingsFragment$4$1(NotificationsAdvancedSettingsFragment$4 outer) {
        this.outer = outer;
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        L.info("Message notification settings successfully applied");
    }
}
