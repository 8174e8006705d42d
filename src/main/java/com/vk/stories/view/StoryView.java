/*
 * Shows a StoriesContainer's entries one at a time and moves on by itself. show sets position,
 * loads the photo or video, subtitle and narrative, marks the entry seen and restarts the timer;
 * the nextStory runnable on the main-thread handler then calls showNext after STORY_DURATION. A
 * tap on the photo also calls showNext, and past the last entry the listener is told instead. The
 * timer is a single pending runnable: every restart removes it before posting it again, pauses
 * (onPause, the narratives list, the reply and hide actions) remove it, and onResume posts it
 * anew. After release sets released, neither showNext nor onResume does anything.
 */
package com.vk.stories.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.vk.core.util.ToastUtils;
import com.vk.dto.stories.model.GetRepliesFullResponse;
import com.vk.dto.narratives.Narrative;
import com.vk.dto.newsfeed.Owner;
import com.vk.dto.stories.model.StoriesContainer;
import com.vk.dto.stories.model.StoryEntry;
import com.vk.dto.stories.model.StoryEntryExtended;
import com.vk.imageloader.view.VKImageView;
import com.vk.media.player.video.view.SimpleVideoView;
import com.vk.stories.StoriesController;
import com.vk.stories.StoriesHelper;
import com.vk.stories.RepliesResponseMapper;
import com.vk.stories.StatAdapter;
import com.vk.stories.ShareStoryActivity;
import com.dalsaza.lite.api.stories.StoriesGetReplies;
import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.narratives.NarrativeGetById;
import com.dalsaza.lite.api.narratives.NarrativeGetMore;

/**
 * One owner's stories: the current story's picture or video, the owner, when it was made (or the
 * story it replies to, the narrative it is a part of), a timer that moves on to the next story,
 * and the reply (to owners that take replies) and hide actions.
 */
public class StoryView extends FrameLayout implements StoryViewContract {
    /** What the container does for the view. */
    public interface Listener {
        /** The owner's stories were hidden (StoryView$41$1). */
        void onStoriesUpdated(StoriesContainer container);

        /** The last story was shown. */
        void onStoriesFinished(StoryView view);

        /** A reply story is to be made to the story. */
        void onReply(StoryEntryExtended parent);
    }

    /**
     * Time in milliseconds before nextStory fires; every restart of the timer waits the whole of
     * it again, not what was left.
     */
    static final long STORY_DURATION = 5000L;
    /**
     * How long scheduleProgressIndicator waits before showProgress runs; a setProgressVisible call
     * within that time cancels it.
     */
    private static final long PROGRESS_DELAY = 300L;

    final Listener listener;
    final StoriesContainer storiesContainer;
    /**
     * Set only by release; showNext and onResume check it, so no entry advances and no video
     * restarts afterwards.
     */
    boolean released;
    /**
     * Index into storiesContainer.storyEntries of the entry on screen; only show writes it.
     */
    private int position;
    /**
     * Main looper, so the timer and the progress runnable run on the UI thread together with the
     * views they touch.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one object because removeCallbacks matches by identity; a method reference written
     * again at each call need not be the same object, and the pending one would then not be
     * removed.
     */
    private final Runnable nextStory = this::showNext;
    /**
     * Posted by scheduleProgressIndicator and removed by setProgressVisible; both find it through
     * this one reference.
     */
    private final StoryView$23 showProgress = new StoryView$23(this);
    private final VKImageView photo;
    private final SimpleVideoView video;
    private final TextView ownerName;
    private final TextView subtitle;
    private final TextView narrative;
    private final ProgressBar progress;

    public StoryView(Context context, StoriesContainer container, Listener listener) {
        super(context);
        this.storiesContainer = container;
        this.listener = listener;
        setBackgroundColor(Color.BLACK);
        photo = new VKImageView(context);
        // A tap on the picture skips to the next entry at once, through the same showNext the
        // timer uses.
        photo.setOnClickListener(v -> showNext());
        addView(photo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        video = new SimpleVideoView(context);
        video.setPlaybackListener(new StoryView$7(this));
        video.setVisibility(GONE);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setPadding(24, 24, 24, 24);
        ownerName = text(context, header);
        ownerName.setText(container.getOwner().getName());
        subtitle = text(context, header);
        narrative = text(context, header);
        narrative.setId(R.id.story_narrative);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        LinearLayout actions = new LinearLayout(context);
        TextView reply = text(context, actions);
        reply.setId(R.id.story_reply);
        reply.setText(R.string.story_reply);
        // The click posts StoryView$47 to the view's queue instead of running it; of its
        // callbacks, StoryView$47$1 reaches onPermissionsReady and StoryView$47$2 shows a toast.
        reply.setOnClickListener(v -> post(new StoryView$47(this)));
        reply.setVisibility(StoriesHelper.INSTANCE.canReplyTo(container.getOwner()) ? VISIBLE : GONE);
        TextView hide = text(context, actions);
        hide.setId(R.id.story_hide);
        hide.setText(R.string.story_hide);
        hide.setOnClickListener(new StoryView$49(this));
        TextView replies = text(context, actions);
        replies.setId(R.id.story_replies);
        replies.setText(R.string.story_replies);
        replies.setOnClickListener(v -> showReplies());
        // The replies action appears only on the signed-in user's own stories: the owner's id must
        // equal the current account's uid.
        replies.setVisibility(container.getOwner().getId() == VKAccountManager.getCurrent().getUid() ? VISIBLE : GONE);
        TextView share = text(context, actions);
        share.setId(R.id.story_share);
        share.setText(R.string.story_share);
        // The entry on screen at the moment of the tap goes to ShareStoryActivity as the "story"
        // extra.
        share.setOnClickListener(v -> context.startActivity(new Intent(context, ShareStoryActivity.class).putExtra("story", getCurrentStory())));
        addView(actions, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Entry 0 is read at once, so the container must hold at least one entry.
        show(0);
    }

    /** The user's own story: the owners that replied to it, each with its count of reply stories. */
    private void showReplies() {
        // The answer is mapped by RepliesResponseMapper and cast to GetRepliesFullResponse; its
        // storiesResponse fills a StatAdapter shown as a list inside a dialog. A failed call only
        // shows a toast.
        new StoriesGetReplies(getCurrentStory()).toUiObservable().map(RepliesResponseMapper.INSTANCE).subscribe(response -> {
            StatAdapter adapter = new StatAdapter();
            adapter.setAllItems(((GetRepliesFullResponse) response).storiesResponse);
            RecyclerView list = new RecyclerView(getContext());
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            list.setAdapter(adapter);
            new AlertDialog.Builder(getContext()).setTitle(R.string.story_replies).setView(list).show();
        }, error -> ToastUtils.show(2131821195));
    }

    /**
     * Returns a white, padded TextView already added to parent, so callers only set its text, id
     * and listener.
     */
    private static TextView text(Context context, LinearLayout parent) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setPadding(16, 16, 16, 16);
        parent.addView(view);
        return view;
    }

    public StoryEntry getCurrentStory() {
        return storiesContainer.storyEntries.get(position);
    }

    /**
     * A deleted entry gets a null photo and no video; otherwise both come from the entry's URLs.
     */
    private void show(int index) {
        position = index;
        StoryEntry entry = getCurrentStory();
        photo.load(entry.isDeleted() ? null : entry.getPhotoUrl());
        showVideo(entry.isDeleted() ? null : entry.getVideoUrl());
        subtitle.setText(StoriesHelper.INSTANCE.describeStory(entry, storiesContainer));
        showNarrative(entry);
        // Marked seen on every show, also when an entry is shown again.
        StoriesController.markSeen(entry);
        setProgressVisible(false);
        // Pausing before resuming drops any pending nextStory, so only one timer runs; without it
        // a tap 2 s into an entry would leave the old post firing 3 s into the next one.
        pauseTimer();
        resumeTimer();
    }

    private void showVideo(String url) {
        // The previous entry's video stops first; a null url keeps the video hidden so the photo
        // beneath shows.
        video.stopPlayback();
        video.setVisibility(url != null ? VISIBLE : GONE);
        if (url != null) {
            video.setVideoURI(Uri.parse(url));
            video.start();
        }
    }

    /** The narrative the story is a part of; a tap lists more narratives with their owners. */
    private void showNarrative(StoryEntry entry) {
        narrative.setVisibility(GONE);
        // With a narrative id of 0 nothing is fetched and the label stays hidden.
        if (entry.getNarrativeId() == 0) {
            return;
        }
        new NarrativeGetById(entry.getNarrativeId(), entry.ownerId).toUiObservable().subscribe(found -> {
            // The answer may come after the user has moved on; if another entry object is now
            // current the result is dropped so it cannot label the wrong story. Errors are
            // ignored, leaving the label hidden.
            if (entry != getCurrentStory()) {
                return;
            }
            narrative.setText(getResources().getString(R.string.story_narrative, found.getTitle()));
            narrative.setVisibility(VISIBLE);
            narrative.setOnClickListener(v -> showMoreNarratives(found));
        }, error -> { });
    }

    private void showMoreNarratives(Narrative narrative) {
        // The timer stays stopped while the list loads and while its dialog is open; dismissing
        // the dialog or a failed call goes through onResume, which restarts the full wait.
        pauseTimer();
        new NarrativeGetMore(narrative.getOwnerId(), narrative.getId(), 0, 10).toUiObservable().subscribe(more -> {
            String[] items = new String[more.size()];
            for (int i = 0; i < items.length; i++) {
                Owner owner = more.get(i).getOwner();
                // Each line is the narrative's title, plus " · " and the owner's name when an
                // owner is set, e.g. "Trip · Club", else just "Trip".
                items[i] = more.get(i).getTitle() + (owner != null ? " · " + owner.getName() : "");
            }
            new AlertDialog.Builder(getContext()).setTitle(R.string.story_more_narratives).setItems(items, null)
                    .setOnDismissListener(dialog -> onResume()).show();
        }, error -> {
            ToastUtils.show(2131821195);
            onResume();
        });
    }

    private void showNext() {
        // The photo's tap can still call this after release, so the flag is checked here as well
        // as the timer being removed.
        if (released) {
            return;
        }
        // E.g. with 3 entries at position 1, show(2) runs; at position 2 the test 3 < 3 fails, the
        // timer stops and the listener gets onStoriesFinished.
        if (position + 1 < storiesContainer.storyEntries.size()) {
            show(position + 1);
        } else {
            pauseTimer();
            listener.onStoriesFinished(this);
        }
    }

    void setProgressVisible(boolean visible) {
        // A pending showProgress is cancelled, so it cannot change the indicator after this call.
        handler.removeCallbacks(showProgress);
        progress.setVisibility(visible ? VISIBLE : GONE);
    }

    void scheduleProgressIndicator() {
        // Removing first keeps a single pending post; each call restarts the 300 ms wait.
        handler.removeCallbacks(showProgress);
        handler.postDelayed(showProgress, PROGRESS_DELAY);
    }

    void pauseTimer() {
        handler.removeCallbacks(nextStory);
    }

    void resumeTimer() {
        // Adds a post without removing the old one, so callers pause first, as show and onResume
        // do.
        handler.postDelayed(nextStory, STORY_DURATION);
    }

    /** The camera may be used: the reply camera opens for the current story. */
    void onPermissionsReady() {
        // The timer stops while the reply is made; the parent passed on pairs the current entry
        // with the container's owner.
        pauseTimer();
        listener.onReply(new StoryEntryExtended(getCurrentStory(), storiesContainer.getOwner()));
    }

    /** The hide action: the owner's stories are hidden from the feed. */
    static void handleActionClick(StoryView view) {
        // The timer stops while the hide request is under way and showProgress is queued for 300
        // ms later; StoryView$41 sends the request for the owner's id.
        view.pauseTimer();
        view.scheduleProgressIndicator();
        new StoryView$41(view, view.storiesContainer.getOwner().getId()).run();
    }

    public void release() {
        // The flag is set first so showNext and onResume stop acting; then the video, the timer
        // and any pending showProgress are stopped and the indicator hidden.
        released = true;
        video.stopPlayback();
        pauseTimer();
        setProgressVisible(false);
    }

    @Override
    public void onPause() {
        // The video is paused, not stopped, so onResume can start it again, while the timer will
        // wait its full time anew.
        pauseTimer();
        video.pause();
    }

    @Override
    public void onResume() {
        // Nothing restarts after release; the video starts again only when it is visible, that is
        // when the current entry has a video.
        if (!released) {
            pauseTimer();
            resumeTimer();
            if (video.getVisibility() == VISIBLE) {
                video.start();
            }
        }
    }

    @Override
    public void updateStoryEntry(StoryEntry entry) {
        // Copies the seen flag to each of the view's own entries with the same id and ownerId but
        // a different object; the same object is skipped as it already holds the value. E.g. an
        // entry with id 5 of owner 10 from elsewhere updates this view's own copy of 5 of owner
        // 10.
        for (int i = 0; i < storiesContainer.storyEntries.size(); i++) {
            StoryEntry own = storiesContainer.storyEntries.get(i);
            if (own != entry && own.id == entry.id && own.ownerId == entry.ownerId) {
                own.setSeen(entry.getSeen());
            }
        }
    }
}
