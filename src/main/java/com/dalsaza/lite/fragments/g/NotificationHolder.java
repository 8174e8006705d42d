/*
 * Shows a UserNotification in a list row through a UserNotificationView. When the view reports
 * that it was hidden, the holder calls the adapter's setNotification(null), which drops the
 * notification row and shifts the remaining rows up by one.
 */
package com.dalsaza.lite.fragments.g;

import android.view.ViewGroup;

import com.vk.common.view.UserNotificationView;
import com.dalsaza.lite.data.UserNotification;
import com.dalsaza.lite.ui.holder.RecyclerHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class NotificationHolder extends RecyclerHolder<UserNotification> {

    public NotificationHolder(GiftsCatalogAdapter adapter, ViewGroup parent) {
        super(new UserNotificationView(parent.getContext()));
        // The row's own background is cleared.
        itemView.setBackground(null);
        ((UserNotificationView) itemView).setOnHideCallback(new Function1<UserNotification, Unit>() {
                @Override
                public Unit invoke(UserNotification userNotification) {
                    // Hiding goes through the adapter so that its row count and the remove
                    // notification stay in step.
                    adapter.setNotification(null);
                    return Unit.INSTANCE;
                }
            }
        );
    }

    public void setNotification(UserNotification notification) {
        ((UserNotificationView) itemView).setNotification(notification);
    }

    @Override
    public void bind(UserNotification obj) {
        setNotification(obj);
    }
}
