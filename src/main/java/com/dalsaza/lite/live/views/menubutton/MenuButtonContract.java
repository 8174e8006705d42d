/*
 * Pairs a presenter and a view for the menu button of a live video. The view shows a status and
 * opens the actions sheet, and the presenter answers what that sheet may offer and carries out the
 * chosen action.
 */
package com.dalsaza.lite.live.views.menubutton;

import com.dalsaza.lite.live.LiveCloseProvider;
import com.dalsaza.lite.live.base.BasePresenter;
import com.dalsaza.lite.live.base.BaseView;
import com.dalsaza.lite.live.base.LiveStatNew;

/**
 * The live video's menu button and the actions its sheet offers.
 */
public interface MenuButtonContract {
    /**
     * The setters give the presenter its context. The is and can queries decide which actions are
     * offered, and the remaining methods are the actions and loads.
     */
    interface Presenter extends BasePresenter {
        void setPosition(int position);

        void setCloseProvider(LiveCloseProvider provider);

        void setStat(LiveStatNew stat);

        boolean isOwnVideo();

        void setBusy(boolean busy);

        boolean isBusy();

        void bindView();

        void setNotificationsEnabled(boolean enabled);

        void disposeRequests();

        void loadViewers();

        void toggleViewer();

        void shareVideo();

        void reportVideo();

        boolean isCommentable();

        boolean isRemovable();

        boolean isPinned();

        boolean isMember();

        boolean isViewer();

        boolean canWatch();

        void loadUserState();

        void loadViewerState();

        void toggleSubscription();

        void copyLink();

        void close();
    }

    /**
     * The view side; BaseView's type argument ties it to this Presenter.
     */
    interface View extends BaseView<Presenter> {
        void setStatus(int status);

        void showActionsSheet();
    }
}
