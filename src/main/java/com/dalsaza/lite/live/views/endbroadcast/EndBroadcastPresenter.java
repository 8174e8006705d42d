/*
 * Presenter for the screen shown when a live broadcast ends. bindView takes the counts, group and
 * participants given to the constructor and pushes participant data, button visibility and the
 * keep-to-story checkbox to the view. The keep-to-story flag lives in the LiveVideoController
 * singleton: setBroadcastSaved writes it and isKeepToStoryEnabled reads it back. User actions go
 * through the same controller. saveToStories and deleteVideo send requests and report failures by
 * toast. A successful delete and stop both finish the broadcast provider, and disposeRequests
 * cancels a pending delete.
 */
package com.dalsaza.lite.live.views.endbroadcast;

import android.support.annotation.NonNull;

import com.vk.common.links.OpenFunctions1;
import com.vk.core.util.ToastUtils;
import com.vk.dto.common.VideoFile;
import com.vk.toggle.FeatureManager;
import com.vk.toggle.Features;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.live.LiveBroadcastProvider;
import com.dalsaza.lite.live.StatProvider;
import com.dalsaza.lite.live.controllers.LiveVideoController;
import com.dalsaza.lite.utils.L;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Presenter класс для окна окончания эфира
 */
public class EndBroadcastPresenter implements EndBroadcastContract.Presenter {

    private final EndBroadcastView view;
    private final LiveVideoController liveVideoController = LiveVideoController.getInstance();
    private final Set<UserProfile> participants;
    private final VideoFile video;
    private final Group group;
    private final UserProfile owner;
    private int viewerCount;
    private int participantCount;
    private List<UserProfile> participantList;
    /**
     * Package-private and may be null; stop and a successful delete call finish on it only when it
     * is set.
     */
    LiveBroadcastProvider broadcastProvider;
    private StatProvider statProvider;
    /**
     * Holds the pending delete request. Its callbacks reset it to null once that request ends, so
     * disposeRequests only acts on an unfinished delete.
     */
    private Disposable disposable;

    /**
     *
     * @param video видео
     * @param owner владелец видео
     * @param group группа-владелец видео
     * @param participants участники трансляции
     * @param broadcastProvider инстанс вещания
     * @param participantCount кол-во участников
     * @param participantList список участников
     * @param viewerCount кол-во зрителей
     * @param view интерфейс через который будет доступно взаимодействие
     */
    public EndBroadcastPresenter(VideoFile video, UserProfile owner, Group group, Set<UserProfile> participants, LiveBroadcastProvider broadcastProvider, int participantCount, List<UserProfile> participantList, int viewerCount, EndBroadcastView view) {
        this.owner = owner;
        this.group = group;
        this.video = video;
        this.participants = participants;
        this.participantList = participantList;
        this.participantCount = participantCount;
        this.viewerCount = viewerCount;
        this.view = view;
        this.broadcastProvider = broadcastProvider;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void stop() {
        if (broadcastProvider != null) {
            broadcastProvider.finish();
        }
    }

    @Override
    public void setStatProvider(StatProvider statProvider) {
        this.statProvider = statProvider;
    }

    @Override
    public void saveToStories(boolean saveChecked) {
        // The request is sent only when the box is checked, the view is attached and the
        // stories-save feature is on; otherwise a checked box just shows the toast.
        if (saveChecked && view.isViewAttached() && FeatureManager.isEnabled(Features.Type.FEATURE_LIVE_STORIES_SAVE)) {
            // The subscription is not stored because onSubscribe drops its Disposable, so
            // disposeRequests cannot cancel this request. Success shows nothing; only a failure
            // shows the toast.
            liveVideoController.saveToStory(video.videoId, video.ownerId).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(@NonNull Disposable disposable) {

                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {

                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                    if (saveChecked) {
                        ToastUtils.show(2131821982);
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } else if (saveChecked) {
            ToastUtils.show(2131821982);
        }
    }

    @Override
    public void bindView() {
        boolean groupSaveAllowed = false;

        // A non-empty participantList wins and is shown with participantCount, not with the list
        // size. Otherwise the participants set is shown with its own size, and otherwise zero with
        // an empty set. Example: a list of 3 profiles with participantCount 7 shows 7 beside a set
        // of those 3 profiles; the HashSet merges entries that are equal under UserProfile.equals.
        if (participantList != null && participantList.size() > 0) {
            view.setParticipants(participantCount, new HashSet<>(participantList));
        } else if (participants != null) {
            view.setParticipants(participants.size(), participants);
        } else {
            view.setParticipants(0, new HashSet<>());
        }

        // The checked state always comes from the controller flag, even when the checkbox ends up
        // hidden below.
        view.setKeepToStoryChecked(isKeepToStoryEnabled());
        // More than 10 viewers is required: 10 viewers hides the open, publish and delete buttons,
        // and 11 shows them.
        view.setOpenButtonVisibility(viewerCount > 10);
        view.setPublishButtonVisibility(viewerCount > 10);
        view.setDeleteButtonVisibility(viewerCount > 10);

        // With the feature off, the checkbox is hidden whatever the viewer count. With it on, a
        // group owner must also allow posting stories. For example, 11 viewers with canPostStories
        // false hides it, while with no group 11 viewers alone shows it.
        if (FeatureManager.isEnabled(Features.Type.FEATURE_LIVE_STORIES_SAVE)) {
            if (group != null) {
                groupSaveAllowed = viewerCount > 10 && group.canPostStories;
            } else {
                groupSaveAllowed = viewerCount > 10;
            }
            view.setKeepToStoryVisibility(groupSaveAllowed);
        } else {
            view.setKeepToStoryVisibility(false);
        }
    }

    @Override
    public void setBroadcastSaved(boolean saveBroadcast) {
        // Writes the same singleton flag that isKeepToStoryEnabled reads, so the next bindView
        // shows the new value.
        LiveVideoController.getInstance().setKeepToStory(saveBroadcast);
    }

    @Override
    public void disposeRequests() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void deleteVideo() {
        // On success the toast is shown and then the broadcast is finished, as stop does. On
        // failure the error is logged and the broadcast stays open. Both paths clear the
        // disposable field.
        disposable = liveVideoController.deleteVideo(video.videoId, video.ownerId)
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onComplete() {
                        ToastUtils.show(2131821909);
                        disposable = null;
                        if (broadcastProvider != null) {
                            broadcastProvider.finish();
                        }
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // nothing to do
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        L.d(throwable);
                        ToastUtils.show(2131821910);
                        disposable = null;
                    }
                });

    }

    @Override
    public void openVideo() {
        OpenFunctions1.openVideo(view.getContext(), video, null, null, null, null, false);
    }

    /**
     * Reads the flag through a fresh getInstance call rather than through the liveVideoController
     * field.
     */
    public boolean isKeepToStoryEnabled() {
        return LiveVideoController.getInstance().isKeepToStory();
    }
}
