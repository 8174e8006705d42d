package com.vk.stories;

import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.attachpicker.events.NotificationCenter;
import com.vk.dto.discover.DiscoverItem;
import com.vk.dto.stories.model.GetStoriesResponse;
import com.vk.dto.stories.model.StoryEntry;
import com.vk.toggle.FeatureToggle;
import com.dalsaza.lite.api.stories.StoriesGet;
import com.dalsaza.lite.utils.L;

import io.reactivex.Observable;

/**
 * The stories feed: loads it and tells the screens (through NotificationCenter) when it or one
 * of its stories changes.
 */
public class StoriesController {
    /** A StoriesController$UpdateEvent: the feed was loaded again. */
    public static final int STORIES_UPDATED = 1300;
    /** A ChangeEvent: one story changed (it was seen). */
    public static final int STORY_CHANGED = 1301;
    /** A reply story was made to the StoryEntryExtended posted. */
    public static final int STORY_REPLY_MADE = 1302;

    private static final StoryEncodingTracker ENCODING_TRACKER = new StoryEncodingTracker();

    public static StoryEncodingTracker getEncodingTracker() {
        return ENCODING_TRACKER;
    }

    /** Whether file sources are encoded to the encoder profile too (the "stories_encoder_profile" toggle, off unless stored on). */
    public static boolean isEncoderProfileEnabled() {
        return new FeatureToggle("stories_encoder_profile", false, null).load().isEnabled();
    }

    /** One story of the feed changed. */
    public static class ChangeEvent {
        public final StoryEntry entry;

        public ChangeEvent(StoryEntry entry) {
            this.entry = entry;
        }
    }

    /** Whether a story shows the story it replies to (the "stories_replies" toggle, on unless stored off). */
    public static boolean isRepliesEnabled() {
        return new FeatureToggle("stories_replies", true, null).load().isEnabled();
    }

    /** Loads the feed; the screens hear it as an UpdateEvent. */
    public static Observable<GetStoriesResponse> reload() {
        return new StoriesGet().toUiObservable().doOnNext(StoriesController::postUpdate);
    }

    /**
     * Fills a lazy stories block with the feed (it becomes a STORIES block), then tells the
     * callback; requestId and trackCode name the request in the log.
     */
    public static void performRequest(DiscoverItem block, int requestId, String trackCode, ApiCallback<GetStoriesResponse> callback) {
        L.d("stories block", requestId, trackCode);
        reload().subscribe(response -> {
            block.setStories(response.storiesResponse);
            block.setTemplate(DiscoverItem.Template.STORIES);
            callback.onSuccess(response);
        }, e -> callback.onError(e instanceof VKApiExecutionException ? (VKApiExecutionException) e
                : new VKApiExecutionException(VKApiExecutionException.NO_ANSWER, "stories.get", String.valueOf(e), null)));
    }

    public static void postUpdate(GetStoriesResponse response) {
        NotificationCenter.getInstance().post(STORIES_UPDATED, new StoriesController$UpdateEvent(response.storiesResponse));
    }

    /** Marks the story seen on this device; the screens hear it as a ChangeEvent. */
    public static void markSeen(StoryEntry entry) {
        if (!entry.getSeen()) {
            entry.setSeen(true);
            L.d("story seen", entry.ownerId + "_" + entry.id);
            NotificationCenter.getInstance().post(STORY_CHANGED, new ChangeEvent(entry));
        }
    }
}
