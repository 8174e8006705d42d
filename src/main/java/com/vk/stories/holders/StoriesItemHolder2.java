package com.vk.stories.holders;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.ui.holder.RecyclerHolder;
import com.vk.core.util.Screen;
import com.vk.dto.discover.DiscoverItem;
import com.vk.dto.stories.model.StoriesContainer;
import com.vk.navigation.Navigator;
import com.vk.stories.StoriesController;
import com.vk.stories.StoryViewFragment;

/**
 * The discover feed's stories block: a row of the story owners. A lazy block (no stories yet) has
 * them loaded once it is shown (StoriesItemHolder$RequestRunnable); an answer for an earlier bind
 * is dropped. A tap on an owner opens the stories viewer.
 */
public class StoriesItemHolder2 extends RecyclerHolder<DiscoverItem> {
    private final LinearLayout row;
    /** Grows with each bind; a request carries the value it was made for. */
    int requestId;

    public StoriesItemHolder2(ViewGroup parent) {
        super(new HorizontalScrollView(parent.getContext()));
        row = new LinearLayout(parent.getContext());
        ((ViewGroup) itemView).addView(row);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bind(DiscoverItem item) {
        requestId++;
        row.removeAllViews();
        if (item.getStories() == null) {
            itemView.post(new StoriesItemHolder$RequestRunnable(this, requestId));
            return;
        }
        for (StoriesContainer container : item.getStories()) {
            TextView owner = new TextView(getContext());
            owner.setText(container.getOwner().getName());
            owner.setPadding(Screen.dp(12), Screen.dp(12), Screen.dp(12), Screen.dp(12));
            owner.setOnClickListener(v -> new Navigator(StoryViewFragment.class).open((Activity) v.getContext()));
            row.addView(owner);
        }
    }

    /** The block's answer: shown if the holder still shows the bind it was asked for. */
    void onLoaded(int id) {
        if (id == requestId && getItem() != null) {
            bindItem(getItem());
        }
    }
}
