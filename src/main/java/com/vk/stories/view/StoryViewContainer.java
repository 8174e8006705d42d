/*
 * Keeps the feed's StoriesContainer list and at most one StoryView, the one at index; when that
 * view reports its last entry the next owner is shown, and past the end only the empty text
 * remains. A new feed replaces the list, has ParentStoriesLoader load it, then shows owner 0, and
 * a reply made reloads the feed. Pause, resume and story changes reach only the current view,
 * through forEachView.
 */
package com.vk.stories.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vk.attachpicker.events.NotificationCenter;
import com.vk.core.util.ToastUtils;
import com.vk.dto.stories.model.StoriesContainer;
import com.vk.dto.stories.model.StoryEntryExtended;
import com.vk.stories.CreateStoryActivity;
import com.vk.stories.ParentStoriesLoader;
import com.vk.stories.StoriesController;
import com.vk.stories.StoriesController$UpdateEvent;
import com.dalsaza.lite.R;

import java.util.ArrayList;

/**
 * The stories viewer: the feed's owners one after another, each in a StoryView. It hears the
 * feed's updates, changed stories and replies made (NotificationCenter) while it is attached.
 */
public class StoryViewContainer extends FrameLayout implements StoryView.Listener {
    private final Activity activity;
    /**
     * The owners in feed order; index may equal its size, in which case no view is shown.
     */
    private final ArrayList<StoriesContainer> containers = new ArrayList<>();
    private final TextView empty;
    private StoryView current;
    private int index;
    /**
     * Held in fields so the same objects that are registered on attach are removed on detach.
     */
    private final StoryViewContainer$34 updateListener = new StoryViewContainer$34(this);
    private final StoryViewContainer$38 replyListener = new StoryViewContainer$38(this);
    private final StoryViewContainer$40 changeListener = new StoryViewContainer$40(this);

    public StoryViewContainer(Activity activity) {
        super(activity);
        this.activity = activity;
        empty = new TextView(activity);
        empty.setText(R.string.stories_loading);
        addView(empty, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NotificationCenter.getInstance().addListener(StoriesController.STORIES_UPDATED, updateListener);
        NotificationCenter.getInstance().addListener(StoriesController.STORY_REPLY_MADE, replyListener);
        NotificationCenter.getInstance().addListener(StoriesController.STORY_CHANGED, changeListener);
        // The reload's answer itself is dropped here; only a failure is shown, as a toast.
        reload();
    }

    @Override
    protected void onDetachedFromWindow() {
        NotificationCenter.getInstance().removeListener(updateListener);
        NotificationCenter.getInstance().removeListener(replyListener);
        NotificationCenter.getInstance().removeListener(changeListener);
        // The view's timer, video and progress stop with it; current is left set.
        if (current != null) {
            current.release();
        }
        super.onDetachedFromWindow();
    }

    private void reload() {
        StoriesController.reload().subscribe(response -> { }, error -> ToastUtils.show(2131821203));
    }

    private void forEachView(StoryViewContainer$Action action) {
        if (current != null) {
            action.apply(current);
        }
    }

    /** Shows the owner at i, or says there are no more stories. */
    private void showContainer(int i) {
        // The old view is released before removal so its pending timer cannot call back into this
        // container.
        if (current != null) {
            current.release();
            removeView(current);
            current = null;
        }
        index = i;
        // The empty text stays under any StoryView, which covers it with its black background, so
        // it is seen only when i is past the end, e.g. showContainer(2) with 2 owners.
        empty.setText(R.string.stories_empty);
        if (i < containers.size()) {
            current = new StoryView(getContext(), containers.get(i), this);
            addView(current);
        }
    }

    public void onPause() {
        forEachView(new StoryViewContainer$18(this));
    }

    public void onResume() {
        forEachView(new StoryViewContainer$20(this));
    }

    /** A new feed: its reply stories get their parents, then the first owner is shown. */
    static void handleUpdateEvent(StoryViewContainer container, StoriesController$UpdateEvent event) {
        container.containers.clear();
        container.containers.addAll(event.containers);
        // The first owner is shown from the loader's callback whatever success holds; an empty
        // feed leaves just the empty text.
        ParentStoriesLoader.getInstance().loadContainers(container.containers, success -> container.showContainer(0));
    }

    /** A reply story was made: the feed is loaded again. */
    static void handleNotification(StoryViewContainer container) {
        container.reload();
    }

    static void handleChangeEvent(StoryViewContainer container, StoriesController.ChangeEvent event) {
        container.forEachView(new StoryViewContainer$30(container, event.entry));
    }

    @Override
    public void onStoriesUpdated(StoriesContainer container) {
        containers.remove(container);
        // Removing the hidden owner shifts the next one into index, and min clamps when it was
        // last. E.g. 3 owners at index 2: size becomes 2, min gives 2 and the empty text shows; at
        // index 0 the old owner 1 is shown.
        showContainer(Math.min(index, containers.size()));
    }

    @Override
    public void onStoriesFinished(StoryView view) {
        showContainer(index + 1);
    }

    @Override
    public void onReply(StoryEntryExtended parent) {
        // StoryViewContainer$17 runs before CreateStoryActivity starts; that activity gets the
        // parent story and "story_reply" as open_from.
        new StoryViewContainer$17(this, activity).run();
        activity.startActivity(new Intent(activity, CreateStoryActivity.class)
                .putExtra("parent_story", parent)
                .putExtra("open_from", "story_reply"));
    }
}
