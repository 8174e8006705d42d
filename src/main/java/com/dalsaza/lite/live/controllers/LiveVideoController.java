package com.dalsaza.lite.live.controllers;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.ResultlessAPIRequest;
import com.dalsaza.lite.api.models.LiveSpectators;
import com.dalsaza.lite.api.models.VideoOwner;
import com.dalsaza.lite.api.models.CatalogedGift;
import com.dalsaza.lite.api.requests.GetUsersGroupRequest;
import com.dalsaza.lite.api.video.VideoGet;
import com.dalsaza.lite.api.video.VideoGetById;
import com.dalsaza.lite.api.video.VideoIsAdded;
import com.dalsaza.lite.api.video.VideoLiveGetGiftCatalog;
import com.dalsaza.lite.api.video.VideoStopHeartbeat;
import com.dalsaza.lite.api.video.VideoTrackActionButtonClick;
import com.vk.api.base.ApiRequest;
import com.vk.common.f.SubscribeHelper;
import com.vk.dto.common.VideoFile;
import com.vk.dto.live.HideRedDot;
import com.vk.dto.live.ShowRedDot;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The requests of a live video's screen (comments, gifts, likes, the viewer's own list and
 * following its owner), each delivered on the main thread, and the red dot of the write bar.
 */
public final class LiveVideoController {
    private static final LiveVideoController INSTANCE = new LiveVideoController();
    private boolean redDot;
    private boolean keepToStory;

    private LiveVideoController() {
        EventBusController.getInstance().subscribe(ShowRedDot.class, event -> redDot = true);
        EventBusController.getInstance().subscribe(HideRedDot.class, event -> redDot = false);
    }

    public static LiveVideoController getInstance() {
        return INSTANCE;
    }

    public boolean hasRedDot() {
        return redDot;
    }

    /**
     * The live videos recommended after the video id ("ownerId_videoId"), in a category and from a
     * place of the list when given (null for none).
     */
    public Observable<List<VideoOwner>> getRecommended(String id, String category, String startFrom, Integer count) {
        ApiRequest<List<VideoOwner>> request = new RecommendedRequest(id);
        if (category != null) {
            request.param("category_id", category);
        }
        if (startFrom != null) {
            request.param("start_from", startFrom);
        }
        if (count != null) {
            request.param("count", count);
        }
        return request.toUiObservable();
    }

    /**
     * Syncs the recommended video's preview to the time given. The media player is not part of
     * the app (the screen shows a plain panel for the stream), so there is no preview to sync.
     */
    public void syncTime(long time) {
    }

    /** Releases the recommended video's preview; there is none without a media player. */
    public void releaseVideo() {
    }

    /** Starts a broadcast of the current user's; gives its video. */
    public Observable<VideoFile> startBroadcast(String title) {
        return new ApiRequest<VideoFile>("video.startStreaming") {
            @Override
            public VideoFile parse(JSONObject r) throws Exception {
                return new VideoFile(r.getJSONObject("response"));
            }
        }.param("title", title).toUiObservable();
    }

    /** Whether a finished broadcast is kept in the streamer's story (the streamer's last choice). */
    public boolean isKeepToStory() {
        return keepToStory;
    }

    public void setKeepToStory(boolean keepToStory) {
        this.keepToStory = keepToStory;
    }

    /** Puts the finished broadcast in the current user's story. */
    public Observable<Boolean> saveToStory(int videoId, int ownerId) {
        return new ResultlessAPIRequest("video.liveSaveToStory").param("owner_id", ownerId).param("video_id", videoId).toUiObservable();
    }

    public Observable<Boolean> stopBroadcast(int ownerId, int videoId) {
        return new ResultlessAPIRequest("video.stopStreaming").param("owner_id", ownerId).param("video_id", videoId).toUiObservable();
    }

    public Observable<LiveSpectators> getSpectators(int ownerId, int videoId) {
        return new ApiRequest<LiveSpectators>("video.getLiveSpectators") {
            @Override
            public LiveSpectators parse(JSONObject r) throws Exception {
                return new LiveSpectators(r.getJSONObject("response"));
            }
        }.param("owner_id", ownerId).param("video_id", videoId).toUiObservable();
    }

    public Observable<VideoFile> getVideo(int ownerId, int videoId) {
        return VideoGetById.Companion.create(ownerId, videoId, null).toUiObservable();
    }

    /** A comment, or (isPrivate) a message only the streamer sees; fromGroup signs it by the community. */
    public Observable<Boolean> sendComment(int ownerId, int videoId, String message, boolean isPrivate, boolean fromGroup) {
        return new ResultlessAPIRequest("video.createComment").param("owner_id", ownerId).param("video_id", videoId)
                .param("message", message).param("private", isPrivate ? 1 : 0).param("from_group", fromGroup ? 1 : 0).toUiObservable();
    }

    public Observable<Boolean> sendGift(int ownerId, int videoId, int giftId) {
        return new ResultlessAPIRequest("video.liveSendGift").param("owner_id", ownerId).param("video_id", videoId)
                .param("gift_id", giftId).toUiObservable();
    }

    public Observable<Boolean> sendLike(int ownerId, int videoId) {
        return new ResultlessAPIRequest("likes.add").param("type", "video").param("owner_id", ownerId)
                .param("item_id", videoId).toUiObservable();
    }

    public Observable<Boolean> sendActionButtonClick(int ownerId, int videoId) {
        return new VideoTrackActionButtonClick(ownerId, videoId).toUiObservable();
    }

    public Observable<List<CatalogedGift>> getGiftCatalog(int ownerId, int videoId, int userId) {
        return new VideoLiveGetGiftCatalog(ownerId, videoId, userId).toUiObservable();
    }

    public Observable<Boolean> stopHeartbeat(int ownerId, int videoId) {
        return new VideoStopHeartbeat(ownerId, videoId).toUiObservable();
    }

    /** Turns on or off the notices of the owner's next broadcasts. */
    public Observable<Boolean> setNotifications(int ownerId, boolean enabled) {
        return new ResultlessAPIRequest("video.liveSetNotifications").param("owner_id", ownerId)
                .param("enabled", enabled ? 1 : 0).toUiObservable();
    }

    /** Adds the video to the current user's videos; gives the id it got there. */
    public Observable<Integer> addVideo(int videoId, int ownerId) {
        return new AddRequest(ownerId, videoId).toUiObservable();
    }

    /** Removes the video from the current user's videos (the video itself, when it is the user's). */
    public Observable<Boolean> deleteVideo(int videoId, int ownerId) {
        return new ResultlessAPIRequest("video.delete").param("owner_id", ownerId).param("video_id", videoId).toUiObservable();
    }

    public Observable<Boolean> isVideoAdded(int userId, int videoId, int ownerId) {
        return new VideoIsAdded(userId, ownerId, videoId).toUiObservable();
    }

    public Observable<GetUsersGroupRequest.Result> loadUsersGroups() {
        return new GetUsersGroupRequest().toUiObservable();
    }

    /** Follows the owner; gives its id. */
    public Observable<Integer> subscribeToOwner(int ownerId) {
        return SubscribeHelper.INSTANCE.changeSubscription(ownerId, false).map(done -> ownerId).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> unsubscribeFromOwner(int ownerId) {
        return SubscribeHelper.INSTANCE.changeSubscription(ownerId, true).observeOn(AndroidSchedulers.mainThread());
    }

    private static class RecommendedRequest extends ApiRequest<List<VideoOwner>> {
        RecommendedRequest(String id) {
            super("video.getLiveRecommendations");
            param("video", id);
            param("extended", 1);
        }

        @Override
        public List<VideoOwner> parse(JSONObject r) throws Exception {
            JSONObject response = r.getJSONObject("response");
            List<UserProfile> owners = VideoGet.owners(response);
            List<VideoOwner> items = new ArrayList<>();
            JSONArray videos = response.getJSONArray("items");
            for (int i = 0; i < videos.length(); i++) {
                items.add(new VideoOwner(new VideoFile(videos.getJSONObject(i)).withOwner(owners)));
            }
            return items;
        }
    }

    private static class AddRequest extends ApiRequest<Integer> {
        AddRequest(int ownerId, int videoId) {
            super("video.add");
            param("owner_id", ownerId);
            param("video_id", videoId);
        }

        @Override
        public Integer parse(JSONObject r) {
            return r.optInt("response");
        }
    }
}
