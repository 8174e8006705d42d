/*
 * View contract driven by the end-broadcast presenter: it receives the participant count and set,
 * the keep-to-story checkbox state and visibility, and the visibility of the open, publish and
 * delete buttons.
 */
package com.dalsaza.lite.live.views.endbroadcast;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.live.base.BaseView;

import java.util.Set;

public interface EndBroadcastView extends BaseView<EndBroadcastContract.Presenter> {

    boolean isViewAttached();

    void setParticipants(int participantCount, Set<UserProfile> participants);

    void setKeepToStoryVisibility(boolean visibility);

    void setKeepToStoryChecked(boolean checked);

    void setOpenButtonVisibility(boolean visible);

    void setPublishButtonVisibility(boolean visible);

    void setDeleteButtonVisibility(boolean visible);
}
