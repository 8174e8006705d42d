/*
 * Builds the screen in code: a search field, a result list and a send button. Each text change
 * runs search, whose result replaces the adapter's items. Picked peers live in selectedIds, and
 * after any change onSelectionChanged must run to keep the button's count and enabled state right.
 * The static helpers taking the activity give access to its private state. Every running request
 * is held in one CompositeDisposable that onDestroy disposes.
 */
package com.vk.stories;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.im.ImEngineProvider;
import com.dalsaza.lite.utils.L;
import com.vk.core.util.TextWatcherAdapter;
import com.vk.core.util.ToastUtils;
import com.vk.dto.stories.model.StoryEntry;
import com.vk.im.engine.commands.messages.MsgSearchExtCmd;
import com.vk.im.engine.commands.messages.MsgSendCmd;
import com.vk.im.engine.models.Member;
import com.vk.stories.model.StoryDialogItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import me.grishka.appkit.views.UsableRecyclerView;

/**
 * Sends the story (extra "story") to the chats picked from a search of the user's dialogs; at most
 * 15 at a time.
 */
public class ShareStoryActivity extends Activity {
    /**
     * LinkedHashSet keeps pick order and ignores a repeat, so messages go out in the order picked
     * and a peer picked twice gets one.
     */
    private final Set<Integer> selectedIds = new LinkedHashSet<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Only the latest search is kept, so that a new query can cancel the previous one.
     */
    private Disposable searchDisposable;
    private final boolean selectionLimited = true;
    private DialogAdapter adapter;
    private Button send;
    private StoryEntry story;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleButtonClick reads ownerId and id from this story.
        story = getIntent().getParcelableExtra("story");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(this);
        search.setId(R.id.share_story_search);
        search.setHint(R.string.share_story_search);
        search.addTextChangedListener(new SearchWatcher());
        root.addView(search);
        RecyclerView list = new RecyclerView(this);
        list.setId(R.id.share_story_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DialogAdapter(this);
        list.setAdapter(adapter);
        // A height of 0 with weight 1 makes the list take all the space left between the field and
        // the button.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        send = new Button(this);
        send.setId(R.id.share_story_send);
        send.setOnClickListener(new ShareStoryActivity$15(this));
        root.addView(send);
        setContentView(root);
        // Runs once before any pick, so the button starts showing 0 and disabled.
        onSelectionChanged(this);
    }

    private void search(String query) {
        if (searchDisposable != null) {
            // CompositeDisposable.remove also disposes the search, so a slower earlier query can't
            // overwrite the results of a newer one.
            disposables.remove(searchDisposable);
            searchDisposable = null;
        }
        // The query arrives trimmed, so typing only spaces also clears the list without a request.
        if (query.isEmpty()) {
            adapter.setAllItems(new ArrayList<>());
            return;
        }
        // The search and the mapping of its result run on the io scheduler, and the items are
        // delivered on the main thread; an error is only logged and leaves the list as it was.
        searchDisposable = Observable.fromCallable(() -> ImEngineProvider.getInstance().execute(this, new MsgSearchExtCmd(query)))
                .subscribeOn(Schedulers.io())
                .map(new ShareStoryActivity$2(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter::setAllItems, L::e);
        disposables.add(searchDisposable);
    }

    static List<StoryDialogItem> toDialogItems(ShareStoryActivity activity, MsgSearchExtCmd.Result result) {
        List<StoryDialogItem> items = new ArrayList<>();
        for (int peer : result.getPeers()) {
            String title = result.getChatTitles().get(peer);
            // Uses the chat title when the result has one for the peer; otherwise it names the
            // peer as a user, taking the name from the result's profiles.
            items.add(new StoryDialogItem(peer, title != null ? title : new ProfileNameMapper(Member.fromUserId(peer)).apply(result.getProfiles())));
        }
        return items;
    }

    static Set<Integer> getSelectedIds(ShareStoryActivity activity) {
        return activity.selectedIds;
    }

    static boolean isSelectionLimited(ShareStoryActivity activity) {
        return activity.selectionLimited;
    }

    static void onSelectionChanged(ShareStoryActivity activity) {
        // The count fills the string's format argument, so three picks put 3 into the button text.
        activity.send.setText(activity.getString(R.string.share_story_send, activity.selectedIds.size()));
        activity.send.setEnabled(!activity.selectedIds.isEmpty());
    }

    /** The story goes to each picked chat as a message with it attached; the screen closes when all are sent. */
    static void handleButtonClick(ShareStoryActivity activity) {
        // For example, owner 5 and story 12 give "story5_12".
        String attachment = "story" + activity.story.ownerId + "_" + activity.story.id;
        // Copied so that picks changed while sending don't alter the peers being sent to.
        List<Integer> peers = new ArrayList<>(activity.selectedIds);
        // Disabled so that a second tap can't start another send while this one runs.
        activity.send.setEnabled(false);
        // Messages go out one after another on the io thread, and toList waits for them all. The
        // first failure ends the chain; messages already sent stay sent, and onSelectionChanged
        // enables the button again for a retry.
        activity.disposables.add(Observable.fromIterable(peers)
                .map(peer -> ImEngineProvider.getInstance().execute(activity, new MsgSendCmd(peer, "", null, null, null, attachment)))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sent -> {
                    ToastUtils.show(R.string.share_story_sent);
                    activity.finish();
                }, error -> {
                    ToastUtils.show(R.string.share_story_error);
                    onSelectionChanged(activity);
                }));
    }

    @Override
    protected void onDestroy() {
        // Cancels any search or send still running; a disposed CompositeDisposable also disposes
        // anything added to it later.
        disposables.dispose();
        super.onDestroy();
    }

    private class SearchWatcher extends TextWatcherAdapter {
        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed so that leading or trailing spaces don't change the query.
            search(s.toString().trim());
        }
    }

    /** The list's first row: says when the search found no chats. */
    static class HeaderHolder extends UsableRecyclerView.m {
        HeaderHolder(ShareStoryActivity activity) {
            super(new TextView(activity));
            ((TextView) itemView).setText(R.string.share_story_empty);
        }

        /**
         * Visible only when empty is true; otherwise GONE, so the row takes no space.
         */
        void setEmpty(boolean empty) {
            ((TextView) itemView).setVisibility(empty ? TextView.VISIBLE : TextView.GONE);
        }
    }
}
