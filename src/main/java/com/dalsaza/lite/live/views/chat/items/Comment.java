/*
 * Chat row view for a single comment event. bind fills the avatar, the title and either the plain
 * or the highlighted text. A tap asks the presenter for the menu state of this author and event,
 * then builds a dialog from the actions it allows. bind and requestMenu dispose any pending
 * request, and release also dismisses the open dialog. The presenter is held weakly, and taps do
 * nothing until setPresenter installs the click listener.
 */
package com.dalsaza.lite.live.views.chat.items;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.vk.core.util.Screen;
import com.vk.dto.live.LiveEventModel;
import com.vk.imageloader.view.VKCircleImageView;
import com.dalsaza.lite.VKAlertDialog;
import com.dalsaza.lite.live.views.chat.ChatPresenter;
import com.dalsaza.lite.live.views.chat.ChatPresenterApi;
import com.dalsaza.lite.ui.LinkedTextView;

import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Comment extends FrameLayout implements Releasable {
    private final VKCircleImageView avatar;
    private boolean compact;
    private LiveEventModel event;
    private final LinkedTextView highlightedText;
    private AlertDialog menuDialog;
    /**
     * Pending menu-state subscription; only the latest request can open a dialog.
     */
    private DisposableObserver<ChatPresenter.ChatMenuState> menuRequest;
    /**
     * A weak reference, so a row does not keep the presenter reachable.
     */
    private WeakReference<ChatPresenterApi> presenterRef;
    private final LinkedTextView subtitle;
    private final LinkedTextView title;

    private void showMenu(final ChatPresenter.ChatMenuState chatMenuState) {
        // labels and actions are filled in step, so dialog index i maps to actions.get(i); with
        // only canDelete and canCopy set, for example, index 0 is delete and index 1 is copy.
        final ArrayList labels = new ArrayList();
        final ArrayList actions = new ArrayList();
        final ChatPresenterApi chatPresenterApi = this.presenterRef.get();
        if (chatMenuState.canReport) {
            labels.add(getContext().getString(2131823107));
            actions.add("report");
        }
        if (chatMenuState.canDelete) {
            labels.add(getContext().getString(2131821914));
            actions.add("delete");
        }
        if (chatMenuState.canOpenProfile) {
            labels.add(getContext().getString(2131822962));
            actions.add("profile");
        }
        if (chatMenuState.canCopy) {
            labels.add(getContext().getString(2131821004));
            actions.add("copy");
        }
        // Each flag pair yields at most one entry: the Available flag decides whether the item
        // appears, and the can flag picks between the action and its reverse.
        if (chatMenuState.likeAvailable) {
            if (chatMenuState.canLike) {
                labels.add(getContext().getString(2131821838));
                actions.add("like");
            } else {
                labels.add(getContext().getString(2131823736));
                actions.add("unlike");
            }
        }
        if (chatMenuState.blockAvailable) {
            if (chatMenuState.canBlock) {
                labels.add(getContext().getString(2131821912));
                actions.add("block");
            } else {
                labels.add(getContext().getString(2131821921));
                actions.add("unblock");
            }
        }
        if (chatMenuState.friendAvailable) {
            if (chatMenuState.canAddFriend) {
                labels.add(getContext().getString(2131821911));
                actions.add("friend");
            } else {
                labels.add(getContext().getString(2131821919));
                actions.add("unfriend");
            }
        }
        // Keeps at most one dialog per row by dismissing the earlier one before the new one is
        // shown.
        if (this.menuDialog != null) {
            this.menuDialog.dismiss();
            this.menuDialog = null;
        }
        this.menuDialog = new VKAlertDialog.Builder(getContext()).setTitle(2131820899).setItems((CharSequence[]) labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Copy is handled through copyText with the comment text; every other action key
                // goes to handleMenuAction along with the event id.
                if (actions.get(i).equals("copy")) {
                    chatPresenterApi.copyText(Comment.this.event.text);
                } else {
                    chatPresenterApi.handleMenuAction(Comment.this.event.eventId, ((String) actions.get(i)));
                }
            }
        }).show();
    }

    private void requestMenu() {
        // Disposing first means a second tap before the state arrives drops the earlier answer.
        if (this.menuRequest != null) {
            this.menuRequest.dispose();
        }
        // Errors are ignored, so a failed request simply shows no menu.
        this.menuRequest = this.presenterRef.get().requestMenuState(this.event.authorId, this.event.eventId).subscribeWith(new DisposableObserver<ChatPresenter.ChatMenuState>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(ChatPresenter.ChatMenuState chatMenuState) {
                Comment.this.showMenu(chatMenuState);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    @Override
    public void release() {
        // Both fields are also set to null, so later calls do not dispose or dismiss them a second
        // time.
        if (this.menuRequest != null) {
            this.menuRequest.dispose();
            this.menuRequest = null;
        }
        if (this.menuDialog != null) {
            this.menuDialog.dismiss();
            this.menuDialog = null;
        }
    }

    public Comment(Context context) {
        this(context, null);
    }

    public Comment(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public Comment(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(2131493396, this, true);
        this.title = (LinkedTextView) findViewById(2131363206);
        this.avatar = (VKCircleImageView) findViewById(2131363208);
        this.subtitle = (LinkedTextView) findViewById(2131363207);
        this.highlightedText = (LinkedTextView) findViewById(2131363209);
        this.highlightedText.setBackgroundDrawable(new CommentRoundedDrawable(context));
        // -2 is WRAP_CONTENT in both directions, set as RecyclerView layout params for use as a
        // list child.
        setLayoutParams(new RecyclerView.LayoutParams(-2, -2));
        setPadding(Screen.dp(12.0f), Screen.dp(6.0f), Screen.dp(12.0f), Screen.dp(6.0f));
        setBackground(ContextCompat.getDrawable(getContext(), 2131230920));
    }

    public void bind(LiveEventModel liveEventModel, boolean compact) {
        // Drops any menu request left over from the event this row showed before; an open dialog
        // is left as it is.
        if (this.menuRequest != null) {
            this.menuRequest.dispose();
            this.menuRequest = null;
        }
        this.event = liveEventModel;
        this.compact = compact;
        // The group photo takes priority over the profile photo; when neither is present, no load
        // is made.
        if (liveEventModel.group != null) {
            this.avatar.load(liveEventModel.group.photo);
        } else if (liveEventModel.profile != null) {
            this.avatar.load(liveEventModel.profile.photo);
        }
        this.title.setText(liveEventModel.title);
        // Highlighted comments show their text in the rounded highlightedText view and hide
        // subtitle; 0 is VISIBLE and 8 is GONE.
        if (liveEventModel.highlighted) {
            this.highlightedText.setVisibility(0);
            this.subtitle.setVisibility(8);
            this.highlightedText.setText(liveEventModel.text);
            return;
        }
        this.highlightedText.setVisibility(8);
        this.subtitle.setVisibility(0);
        this.subtitle.setText(liveEventModel.text);
    }

    public void setPresenter(ChatPresenterApi chatPresenterApi) {
        // Also installs the tap listener, so a row with no presenter never opens a menu.
        this.presenterRef = new WeakReference(chatPresenterApi);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Comment.this.requestMenu();
            }
        });
    }
}
