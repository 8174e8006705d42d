/*
 * Presenter behind the live-video menu button. loadUserState fetches whether the video is added
 * for the current user, along with the user's groups and users. It sets the pinned and viewer
 * flags, then asks the view to show the actions sheet, which reads those flags through the
 * getters. Menu actions run through the shared request field, and each one disposes the pending
 * request before starting, so only one runs at a time. statsRequest is tracked separately, and
 * disposeRequests cancels both. Outcomes are shown as toasts and kept in the pinned, viewer and
 * notification flags.
 */
package com.dalsaza.lite.live.views.menubutton;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.vk.bridges.SharingBridge1;
import com.vk.core.util.ContextExt;
import com.vk.core.util.KeyboardUtils;
import com.vk.core.util.ToastUtils;
import com.vk.dto.common.VideoFile;
import com.dalsaza.lite.ReportContentActivity;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.requests.GetUsersGroupRequest;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.attachments.VideoAttachment;
import com.dalsaza.lite.live.LiveCloseProvider;
import com.dalsaza.lite.live.controllers.LiveUsersController;
import com.dalsaza.lite.live.controllers.LiveVideoController;
import com.dalsaza.lite.live.base.LiveStatNew;
import com.dalsaza.lite.utils.L;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class MenuButtonPresenter implements MenuButtonContract.Presenter {

    private final VideoFile video;
    private final UserProfile owner;
    private final Group group;
    private final MenuButtonContract.View view;
    private final LiveVideoController liveVideoController = LiveVideoController.getInstance();
    private final LiveUsersController liveUsersController = LiveUsersController.getInstance();
    private final UserProfile currentUser;
    /**
     * True when the current user's uid equals the video's ownerId. It is computed once, so
     * currentUser must be non-null at construction.
     */
    private final boolean ownVideo;
    private boolean busy;
    /**
     * Set by loadUserState from the added-check and by loadViewers and toggleViewer on success;
     * isPinned reports it.
     */
    private boolean pinned = false;
    /**
     * Reset and recomputed by loadUserState, and set to true when loadViewerState gets a result;
     * isViewer reports it.
     */
    private boolean viewer = false;
    private int position;
    private LiveCloseProvider closeProvider;
    private LiveStatNew stat;
    /**
     * Shared by setNotificationsEnabled, loadViewers, toggleViewer, loadViewerState and
     * toggleSubscription. The callbacks that close out each request set it back to null.
     */
    private DisposableObserver request;
    /**
     * Tracks only the loadUserState zip, so refreshing user state does not cancel a pending menu
     * action, and a menu action does not cancel it.
     */
    private DisposableObserver statsRequest;

    public MenuButtonPresenter(VideoFile video, UserProfile owner, Group group, UserProfile currentUser, MenuButtonContract.View view) {
        this.currentUser = currentUser;
        this.owner = owner;
        this.group = group;
        this.video = video;
        this.view = view;
        ownVideo = currentUser.uid == video.ownerId;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setCloseProvider(LiveCloseProvider provider) {
        this.closeProvider = provider;
    }

    @Override
    public void setStat(LiveStatNew stat) {
        this.stat = stat;
    }

    @Override
    public boolean isOwnVideo() {
        return ownVideo;
    }

    @Override
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    @Override
    public boolean isBusy() {
        return busy;
    }

    @Override
    public void bindView() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void setNotificationsEnabled(boolean enabled) {
        // Disposing first cancels any earlier menu request, so a new toggle supersedes a pending
        // one.
        if (request != null) {
            request.dispose();
            request = null;
        }

        request = liveVideoController.setNotifications(video.ownerId, enabled)
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onComplete() {
                        Resources resources = view.getContext().getResources();
                        // onNext has already stored the flag when onComplete runs, since an
                        // Observable emits its items before completing. The name in the string
                        // depends on the sign of the owner id: ownerId 5 uses owner.fullName,
                        // while ownerId -5 or 0 uses group.name.
                        int strResId = enabled ? 2131821997 : 2131822007;
                        ToastUtils.show(resources.getString(strResId, video.ownerId > 0 ? owner.fullName : group.name));
                        request = null;
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // A group, when present, takes precedence over the owner profile; isMember
                        // reads the flag in the same order.
                        if (group != null) {
                            group.notificationsEnabled = enabled;
                        } else if (owner != null) {
                            owner.notificationsEnabled = enabled;
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        L.d(throwable);
                        ToastUtils.show(view.getContext().getResources().getString(2131821528));
                        request = null;
                    }
                });
    }

    @Override
    public void disposeRequests() {
        if (request != null) {
            request.dispose();
            request = null;
        }

        if (statsRequest != null) {
            statsRequest.dispose();
            statsRequest = null;
        }
    }

    @Override
    public void loadViewers() {
        if (request != null) {
            request.dispose();
            request = null;
        }

        // onNext marks the video pinned. onComplete then shows the toast with the video title and
        // records trackVideoAdded, but only when a stat object was set.
        request = liveVideoController.addVideo(video.videoId, video.ownerId)
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onComplete() {
                        ToastUtils.show(view.getContext().getResources().getString(2131821996, video.title));
                        request = null;
                        if (stat != null) {
                            stat.trackVideoAdded();
                        }
                    }

                    @Override
                    public void onNext(Integer count) {
                        pinned = true;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        L.d(throwable);
                        ToastUtils.show(view.getContext().getResources().getString(2131821528));
                        request = null;
                    }
                });
    }

    @Override
    public void toggleViewer() {
        if (request != null) {
            request.dispose();
            request = null;
        }

        // Mirrors loadViewers using deleteVideo: onNext clears pinned and onComplete shows the
        // toast with the title. No stat is recorded.
        request = liveVideoController.deleteVideo(video.videoId, video.ownerId)
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onComplete() {
                        ToastUtils.show(view.getContext().getResources().getString(2131822005, video.title));
                        request = null;
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        pinned = false;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        L.d(throwable);
                        ToastUtils.show(view.getContext().getResources().getString(2131821528));
                        request = null;
                    }
                });
    }

    @Override
    public void shareVideo() {
        Context context = view.getContext();
        KeyboardUtils.hideKeyboard(context);
        SharingBridge1.getInstance().share(context, new VideoAttachment(video));
    }

    @Override
    public void reportVideo() {
        // The report screen receives the item and owner ids as the itemID and ownerID extras, plus
        // fixed type and refer strings. It is started for a result with request code 4330 from the
        // activity that ContextExt.toActivity obtains from the view's context.
        Intent intent = new Intent(view.getContext(), ReportContentActivity.class);
        intent.putExtra("itemID", video.videoId);
        intent.putExtra("ownerID", video.ownerId);
        intent.putExtra("type", "video");
        intent.putExtra("refer", "live_video");
        ContextExt.toActivity(view.getContext()).startActivityForResult(intent, 4330);
    }

    @Override
    public boolean isCommentable() {
        return video.canComment;
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public boolean isPinned() {
        return pinned;
    }

    @Override
    public boolean isMember() {
        // Returns the notification flag of the group when present, else of the owner, else false;
        // setNotificationsEnabled keeps that same flag up to date.
        if (group != null) {
            return group.notificationsEnabled;
        } else if (owner != null) {
            return owner.notificationsEnabled;
        }

        return false;
    }

    @Override
    public boolean isViewer() {
        return viewer;
    }

    @Override
    public boolean canWatch() {
        // Unlike isMember, this checks the owner profile before the group. With neither present,
        // watching is allowed.
        if (owner != null) {
            return liveUsersController.canWatch(owner);
        } else if (group != null) {
            return liveUsersController.canWatch(group);
        }

        return true;
    }

    @Override
    public void loadUserState() {
        if (statsRequest != null) {
            statsRequest.dispose();
            statsRequest = null;
        }

        // zip waits for one item from each source and pairs them, so the sheet appears only after
        // both the added-check and the groups load have answered. If either fails, onError logs
        // the error and no sheet is shown.
        statsRequest = (DisposableObserver) Observable.zip(
            liveVideoController.isVideoAdded(currentUser.uid, video.videoId, video.ownerId),
            liveVideoController.loadUsersGroups(),
            new BiFunction<Boolean, GetUsersGroupRequest.Result, Object>() {
                @Override
                public Object apply(@NonNull Boolean booleanResult, @NonNull GetUsersGroupRequest.Result response) throws Exception {
                    pinned = booleanResult;
                    // viewer is reset before each check, so a stale true from an earlier load or
                    // from loadViewerState cannot survive. Groups are scanned first and users only
                    // if no match was found; if the owner id appears among the groups, the users
                    // are never scanned.
                    viewer = false;
                    checkViewers(response.groups);
                    if (!viewer) {
                        checkViewers(response.users);
                    }

                    // The combined value carries no data; the sheet reads the flags set above.
                    return new Object();
                }
            })
            .subscribeWith(new DisposableObserver<Object>() {
                @Override
                public void onNext(@NonNull Object result) {
                    onResult(result);
                }

                // Clearing statsRequest here marks the load as finished, so a later
                // disposeRequests skips it.
                public void onResult(Object response) {
                    view.showActionsSheet();
                    statsRequest = null;
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                    L.d(throwable);
                    statsRequest = null;
                }

                @Override
                public void onComplete() {

                }
            });
    }

    @Override
    public void loadViewerState() {
        if (request != null) {
            request.dispose();
            request = null;
        }

        // The emitted Integer is ignored: any emitted item marks the current user as a viewer and
        // clears request, while onComplete leaves the field untouched. An error only clears
        // request, with no log and no toast.
        request = liveVideoController.subscribeToOwner(video.ownerId)
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(@NonNull Integer position) {
                        onResult(position);
                    }

                    public void onResult(Integer position) {
                        viewer = true;
                        request = null;
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        request = null;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void toggleSubscription() {
        if (request != null) {
            request.dispose();
            request = null;
        }

        // On success the toast depends on the sign of the owner id. Above zero it uses the owner's
        // fullName, otherwise the group's name, and each case has its own format string.
        request = liveVideoController.unsubscribeFromOwner(video.ownerId)
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onComplete() {
                        final Resources res = view.getContext().getResources();
                        final int format = (video.ownerId > 0) ? 2131821995 : 2131821931;
                        final String owner = (video.ownerId > 0) ? MenuButtonPresenter.this.owner.fullName : group.name;
                        ToastUtils.show(res.getString(format, owner));
                        request = null;
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // nothing to do here
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        L.d(throwable);
                        ToastUtils.show(view.getContext().getResources().getString(2131821528));
                        request = null;
                    }
                });
    }

    @Override
    public void copyLink() {
        if (stat != null) {
            stat.trackLinkCopied();
        }

        // The link is a fixed prefix followed by ownerId, an underscore and videoId; ownerId -12
        // with videoId 34 ends it with "-12_34". The stat event is recorded before the copy
        // happens.
        String link = "https://vk.com/video" + video.ownerId + "_" + video.videoId;
        ClipboardManager mgr = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", link);
        mgr.setPrimaryClip(clip);

        ToastUtils.show(2131821850);
    }

    @Override
    public void close() {
        // Does nothing until setCloseProvider has been called.
        if (closeProvider != null) {
            closeProvider.close();
        }
    }

    /**
     * Проверяет, есть ли владелец видео в списке
     * @param viewerList список пользователей
     */
    private void checkViewers(List<UserProfile> viewerList) {
        // Stops at the first profile whose uid equals the video's ownerId. A match only ever sets
        // viewer to true, never back to false, and an empty list leaves it unchanged.
        for (UserProfile user : viewerList) {
            if (user.uid == video.ownerId) {
                viewer = true;
                break;
            }
        }
    }
}
