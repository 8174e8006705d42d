/*
 * Keeps a live video's chat in step with the server and answers the menu of each chat row. onStart
 * subscribes to a repeating comments request, and showComments merges its results into the
 * adapter's event list. It matches comments written locally (event id 0) to their server copies
 * instead of showing them twice. Menu actions look the event up by id in that same list, and every
 * request is kept in one CompositeDisposable that onStop clears.
 */
package com.dalsaza.lite.live.views.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.live.base.ErrorDisplayHelper;
import com.dalsaza.lite.live.base.rx.RepeatFunction;
import com.dalsaza.lite.live.controllers.LiveChatController;
import com.dalsaza.lite.live.controllers.LiveUsersController;
import com.vk.bridges.AuthBridge3;
import com.vk.dto.common.VideoFile;
import com.vk.dto.live.LiveEventModel;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The chat of a live video: shows its comments, refreshed every few seconds, and the ones written
 * here at once; a comment's menu copies it, deletes it (the author's or the video owner's) or
 * follows its author.
 */
public class ChatPresenter implements ChatContract$Presenter, ChatPresenterApi {
    /** Milliseconds between two loads of the comments. */
    static final int REFRESH_MILLIS = 3000;

    /** The actions a comment's menu offers. */
    public static class ChatMenuState {
        /**
         * Every flag starts false; requestMenuState only ever sets canCopy, canDelete,
         * friendAvailable and canAddFriend.
         */
        public boolean canReport;
        public boolean canDelete;
        public boolean canOpenProfile;
        public boolean canCopy;
        public boolean likeAvailable;
        public boolean canLike;
        public boolean blockAvailable;
        public boolean canBlock;
        public boolean friendAvailable;
        public boolean canAddFriend;
    }

    private final VideoFile video;
    private final ChatView view;
    private final LiveChatController chatController = LiveChatController.getInstance();
    private final LiveUsersController usersController = LiveUsersController.getInstance();
    /**
     * Holds the polling subscription and every delete or friend request, so onStop cancels them
     * together.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    public ChatPresenter(VideoFile video, ChatView view) {
        this.video = video;
        this.view = view;
    }

    @Override
    public void onStart() {
        requests.add(chatController.getComments(video.ownerId, video.videoId).repeatWhen(new RepeatFunction(REFRESH_MILLIS))
                .subscribe(this::showComments, ErrorDisplayHelper::showError));
    }

    @Override
    public void onStop() {
        // clear, unlike dispose, leaves the container usable, so a later onStart can add a new
        // polling subscription.
        requests.clear();
    }

    /**
     * Adds the comments not shown yet; a comment written here (id 0 until now) takes the id of the
     * first same text by the same author that the server lists.
     */
    private void showComments(List<LiveEventModel> comments) {
        List<LiveEventModel> shown = view.getAdapter().getEvents();
        for (LiveEventModel comment : comments) {
            // A comment already shown under its server id is skipped, so each poll adds only new
            // ones.
            if (find(comment.eventId) != null) {
                continue;
            }
            LiveEventModel own = null;
            for (LiveEventModel event : shown) {
                // Only pending events match, and each claimed event gets a nonzero id, so two
                // identical pending "hi" events take the ids of two server comments in turn, say
                // 51 then 52.
                if (event.eventId == 0 && event.authorId == comment.authorId && comment.text.equals(event.text)) {
                    own = event;
                    break;
                }
            }
            if (own != null) {
                own.eventId = comment.eventId;
            } else {
                addEvent(comment, false);
            }
        }
    }

    /**
     * Scans the adapter's list in order and returns the first match; id 0 matches the first event
     * still awaiting its server id.
     */
    private LiveEventModel find(int eventId) {
        for (LiveEventModel event : view.getAdapter().getEvents()) {
            if (event.eventId == eventId) {
                return event;
            }
        }
        return null;
    }

    @Override
    public void addEvent(LiveEventModel event, boolean scrollToEnd) {
        view.addEvent(event, scrollToEnd);
    }

    @Override
    public Observable<ChatMenuState> requestMenuState(int authorId, int eventId) {
        boolean own = AuthBridge3.getInstance().isCurrentUser(authorId);
        ChatMenuState state = new ChatMenuState();
        state.canCopy = true;
        // Deleting needs a server id and either authorship or owning the video.
        state.canDelete = eventId != 0 && (own || AuthBridge3.getInstance().isCurrentUser(video.ownerId));
        // Non-positive authors and the user's own comments need no profile, so the state is
        // emitted at once with no friend action.
        if (authorId <= 0 || own) {
            return Observable.just(state);
        }
        state.friendAvailable = true;
        return usersController.loadUser(authorId).map(author -> {
            // Add friend is offered unless the loaded friendStatus is 1 or 3.
            state.canAddFriend = author.friendStatus != 1 && author.friendStatus != 3;
            return state;
        });
    }

    @Override
    public void handleMenuAction(int eventId, String action) {
        LiveEventModel event = find(eventId);
        // An event no longer in the list, such as one already removed, makes the action a no-op,
        // as does any action string other than the three handled.
        if (event == null) {
            return;
        }
        switch (action) {
            case "delete":
                requests.add(chatController.deleteComment(video.ownerId, eventId)
                        .subscribe(done -> view.removeEvent(event), ErrorDisplayHelper::showError));
                break;
            case "friend":
            case "unfriend":
                UserProfile author = new UserProfile();
                author.uid = event.authorId;
                // removeFriend's result is mapped to true so both branches share one subscribe;
                // the profile carries only the author's uid.
                requests.add(("friend".equals(action) ? usersController.addFriend(author, video) : usersController.removeFriend(author).map(id -> true))
                        .subscribe(done -> { }, ErrorDisplayHelper::showError));
                break;
        }
    }

    @Override
    public void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("comment", text));
    }
}
