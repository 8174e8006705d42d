/*
 * Presenter for the live-video write panel. It posts comments, gifts and likes for one video
 * through the video controller and keeps the panel's state, red dot and keyboard in step with
 * event-bus events. Outgoing actions are echoed locally first, through the chat or fly
 * collaborators, and then sent. Their request observers sit in a shared list and remove themselves
 * when they finish; onStop disposes any still pending. Event subscriptions are made on start and
 * resume and dropped on pause and stop, and the collaborator setters must run before the actions
 * that rely on them.
 */
package com.dalsaza.lite.live.views.write;

import android.os.Build;

import com.vk.common.links.LinkProcessor;
import com.vk.core.util.ToastUtils;
import com.vk.dto.common.VideoActionButton;
import com.vk.dto.common.VideoFile;
import com.vk.dto.live.HideKeyboardEvent;
import com.vk.dto.live.HideRedDot;
import com.vk.dto.live.LiveEventModel;
import com.vk.dto.live.ShowDaEvent;
import com.vk.dto.live.ShowKeyboardEvent;
import com.vk.dto.live.ShowRedDot;
import com.dalsaza.lite.ConfirmationActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.api.models.VideoOwner;
import com.dalsaza.lite.live.AttachmentsHelper;
import com.dalsaza.lite.live.LiveBroadcastProvider;
import com.dalsaza.lite.live.MasksProvider;
import com.dalsaza.lite.live.base.LiveStatNew;
import com.dalsaza.lite.live.controllers.EventBusController;
import com.dalsaza.lite.live.controllers.LiveChatController;
import com.dalsaza.lite.live.controllers.LiveVideoController;
import com.dalsaza.lite.live.views.broadcast.BroadcastContract$Presenter;
import com.dalsaza.lite.live.views.chat.ChatContract$Presenter;
import com.dalsaza.lite.live.views.g.FlyContract;
import com.dalsaza.lite.live.views.gifts.GiftsContract$View;
import com.dalsaza.lite.utils.L;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class WritePresenter implements WriteContract$Presenter {

    /**
     * Minimum gap in milliseconds between two sendMessage calls, compared against
     * System.currentTimeMillis differences.
     */
    private final long messageInterval = 1000L;
    private final LiveVideoController videoController = LiveVideoController.getInstance();
    private final EventBusController eventBus = EventBusController.getInstance();
    private final LiveChatController chatController = LiveChatController.getInstance();
    /**
     * Copy-on-write, so observers can remove themselves from their callbacks while onStop is
     * iterating the list.
     */
    private List<DisposableObserver> observers = new CopyOnWriteArrayList();
    private DisposableObserver privateMessageObserver;
    private Disposable showKeyboardDisposable;
    private Disposable hideKeyboardDisposable;
    private Disposable hideRedDotDisposable;
    private Disposable delayedDisposable;
    private Disposable showRedDotDisposable;
    private WriteContract$View view;
    private VideoFile videoFile;
    private UserProfile profile;
    private Group group;
    private boolean streaming;
    private VideoActionButton actionButton;
    private BroadcastContract$Presenter broadcastPresenter;
    private FlyContract.Presenter flyPresenter;
    private ChatContract$Presenter chatPresenter;
    private LiveBroadcastProvider broadcastProvider;
    private MasksProvider masksProvider;
    private LiveStatNew stat;
    private GiftsContract$View giftsView;
    private boolean maskEnabled;
    /**
     * Starts at construction time, so a message sent within the first second after the presenter
     * is built is also rejected.
     */
    private long lastMessageTime = System.currentTimeMillis();

    public WritePresenter(VideoFile videoFile, UserProfile profile, Group group, boolean streaming, VideoActionButton actionButton, WriteContract$View view) {
        this.videoFile = videoFile;
        this.profile = profile;
        this.group = group;
        this.actionButton = actionButton;
        this.streaming = streaming;
        this.view = view;
    }

    private void unsubscribeEvents() {
        if (this.hideRedDotDisposable != null) {
            this.hideRedDotDisposable.dispose();
            this.hideRedDotDisposable = null;
        }
        if (this.showRedDotDisposable != null) {
            this.showRedDotDisposable.dispose();
            this.showRedDotDisposable = null;
        }
        if (this.showKeyboardDisposable != null) {
            this.showKeyboardDisposable.dispose();
            this.showKeyboardDisposable = null;
        }
        if (this.hideKeyboardDisposable != null) {
            this.hideKeyboardDisposable.dispose();
            this.hideKeyboardDisposable = null;
        }
    }

    private void subscribeEvents() {
        // Clears earlier subscriptions first so that onStart followed by onResume does not
        // subscribe twice.
        unsubscribeEvents();
        this.hideRedDotDisposable = this.eventBus.subscribe(HideRedDot.class,
                new Consumer<HideRedDot>() {
                    @Override
                    public void accept(HideRedDot event) throws Exception {
                        WritePresenter.this.view.setRedDot(false);
                    }
                });
        this.showRedDotDisposable = this.eventBus.subscribe(ShowRedDot.class,
                new Consumer<ShowRedDot>() {
                    @Override
                    public void accept(ShowRedDot event) throws Exception {
                        WritePresenter.this.view.setRedDot(true);
                    }
                });
        this.showKeyboardDisposable = this.eventBus.subscribe(ShowKeyboardEvent.class,
                new Consumer<ShowKeyboardEvent>() {
                    @Override
                    public void accept(ShowKeyboardEvent event) throws Exception {
                        // Keyboard requests for other videos are ignored; only an event whose
                        // video and owner ids both match this video acts. The keyboard is hidden
                        // and focus shown first, and the keyboard opens only if the event asks for
                        // it.
                        if ((event.getVideo().videoId == WritePresenter.this.videoFile.videoId) && (event.getVideo().ownerId == WritePresenter.this.videoFile.ownerId)) {
                            WritePresenter.this.view.hideKeyboard();
                            WritePresenter.this.view.showFocus();
                            if (event.isOpenKeyboard()) {
                                WritePresenter.this.view.setKeyboardVisible(true);
                            }
                        }
                    }
                });
        this.hideKeyboardDisposable = this.eventBus.subscribe(HideKeyboardEvent.class,
                new Consumer<HideKeyboardEvent>() {
                    @Override
                    public void accept(HideKeyboardEvent event) throws Exception {
                        WritePresenter.this.view.hideKeyboard();
                        WritePresenter.this.view.hideFocus();
                    }
                });
    }

    /**
     * Used as the last flag of sendComment: true only for a broadcaster streaming on behalf of a
     * group.
     */
    private boolean isGroupStreaming() {
        return ((this.streaming) && (this.group != null));
    }

    @Override
    public void updateState() {
        // Streaming skips the comments check and the red dot entirely. For a viewer, the red dot
        // is only switched on here, never off.
        if (this.streaming) {
            this.view.setState(WriteContract$State.STREAMING);
        } else {
            if (this.videoFile.commentsEnabled) {
                this.view.setState(WriteContract$State.FULL);
            } else {
                this.view.setState(WriteContract$State.NO_COMMENTS);
            }
            if (this.videoController.hasRedDot()) {
                this.view.setRedDot(true);
            }
        }
        // The button label is resolved only when a button with a non-null type is set.
        if ((this.actionButton != null) && (this.actionButton.getType() != null)) {
            this.view.setActionButtonText(AttachmentsHelper.INSTANCE.getActionButtonText(this.view.getContext(), this.actionButton.getType()));
        }
    }

    @Override
    public void sendGift(int giftId, String message) {
        // The gift animation is shown before the request is made and stays even if the request
        // fails.
        if (this.flyPresenter != null) {
            this.flyPresenter.addGift(this.profile.photo, message, giftId, System.currentTimeMillis(), true);
        }

        // Request errors are swallowed; each observer just drops itself from the pending list.
        this.observers.add(this.videoController.sendGift(this.videoFile.ownerId, this.videoFile.videoId, giftId)
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                    }

                    @Override
                    public void onComplete() {
                        WritePresenter.this.observers.remove(this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        WritePresenter.this.observers.remove(this);
                    }
                }));
    }

    @Override
    public void setActionButton(VideoActionButton actionButton) {
        // The shown statistic fires only when a button first appears, going from none to some, and
        // only if stat was already set. Replacing one button with another reports nothing.
        if ((this.actionButton == null) && (actionButton != null) && (this.stat != null)) {
            this.stat.onActionButtonShown(actionButton.getType());
        }
        this.actionButton = actionButton;
    }

    @Override
    public void setBroadcastProvider(LiveBroadcastProvider broadcastProvider) {
        this.broadcastProvider = broadcastProvider;
    }

    @Override
    public void setMasksProvider(MasksProvider masksProvider) {
        this.masksProvider = masksProvider;
    }

    @Override
    public void setStat(LiveStatNew stat) {
        this.stat = stat;
    }

    @Override
    public void setBroadcastListener(BroadcastContract$Presenter broadcastListener) {
        this.broadcastPresenter = broadcastListener;
    }

    @Override
    public void setChatListener(ChatContract$Presenter chatListener) {
        this.chatPresenter = chatListener;
    }

    @Override
    public void setFlyListener(FlyContract.Presenter flyListener) {
        this.flyPresenter = flyListener;
    }

    @Override
    public void setGiftsListener(GiftsContract$View giftsListener) {
        this.giftsView = giftsListener;
    }

    @Override
    public void pinMessage(String message) {
        this.chatController.setText(VideoOwner.idOf(this.videoFile), message);
    }

    @Override
    public void setMaskEnabled(boolean maskEnabled) {
        this.maskEnabled = maskEnabled;
        // The mask button turns active only when masks are enabled and a provider exists. With no
        // provider, it is set inactive even though maskEnabled stays true.
        if ((this.maskEnabled) && (this.masksProvider != null)) {
            this.view.setMaskButtonState(true);
            this.masksProvider.showMasks();
            return;
        }
        this.view.setMaskButtonState(false);
    }

    @Override
    public void onStart() {
        // Subscribing comes first so that red-dot and keyboard events arriving during the state
        // refresh are not missed. The super-message toggle is restored from the chat controller's
        // per-video state.
        subscribeEvents();
        updateState();
        this.view.resetState();
        this.view.setSuperMessageStatus(this.chatController.isSuperMessage(VideoOwner.idOf(this.videoFile)));
    }

    @Override
    public void sendMessage(String message) {
        // Example: a previous message at t = 5000 and a new one at 5600 gives a gap of 600, below
        // 1000, so a toast is shown and nothing is sent.
        if (System.currentTimeMillis() - this.lastMessageTime < messageInterval) {
            ToastUtils.showToast(R.string.live_failed_send_message_too_fast);
            return;
        }
        // The timestamp moves on before the request, so a failed send still counts toward the rate
        // limit.
        this.lastMessageTime = System.currentTimeMillis();
        final LiveEventModel eventModel = new LiveEventModel(message, 0, this.profile, this.group, this.videoFile.ownerId, this.videoFile.videoId, System.currentTimeMillis());
        // The local echo and input clearing need a chat presenter, but the comment is sent to the
        // server either way.
        if (this.chatPresenter != null) {
            this.chatPresenter.addEvent(eventModel, true);
            this.view.clearInput();
        }

        this.observers.add(this.videoController.sendComment(this.videoFile.ownerId, this.videoFile.videoId, message, false, isGroupStreaming())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                    }

                    @Override
                    public void onComplete() {
                        WritePresenter.this.observers.remove(this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        WritePresenter.this.observers.remove(this);
                        L.d(e, new Object[0]);
                    }
                }));
    }

    @Override
    public void setSuperMessage(boolean superMessageEnabled) {
        this.chatController.setSuperMessage(VideoOwner.idOf(this.videoFile), superMessageEnabled);
    }

    @Override
    public void onStop() {
        // Disposes every pending comment, gift and like request, the delayed like animation and
        // all event subscriptions.
        Iterator iterator = this.observers.iterator();
        while (iterator.hasNext()) {
            ((Disposable) iterator.next()).dispose();
        }
        if (this.delayedDisposable != null) {
            this.delayedDisposable.dispose();
            this.delayedDisposable = null;
        }
        if (this.hideRedDotDisposable != null) {
            this.hideRedDotDisposable.dispose();
            this.hideRedDotDisposable = null;
        }
        if (this.showRedDotDisposable != null) {
            this.showRedDotDisposable.dispose();
            this.showRedDotDisposable = null;
        }
        if (this.showKeyboardDisposable != null) {
            this.showKeyboardDisposable.dispose();
            this.showKeyboardDisposable = null;
        }
        if (this.hideKeyboardDisposable != null) {
            this.hideKeyboardDisposable.dispose();
            this.hideKeyboardDisposable = null;
        }
    }

    @Override
    public void sendPrivateMessage(String message) {
        // Only one private message is kept in flight: a previous pending one is disposed before
        // the new send.
        if (this.privateMessageObserver != null) {
            this.privateMessageObserver.dispose();
            this.privateMessageObserver = null;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            ConfirmationActivity.superMessagePending = true;
            ConfirmationActivity.superMessageRequested = true;
        }
        // Sent as a private comment with the group flag off. Each emitted value shows the
        // super-message feedback. On error the observer is left in the field until the next call
        // or cancelSending replaces it.
        this.privateMessageObserver = this.videoController.sendComment(this.videoFile.ownerId, this.videoFile.videoId, message, true, false).subscribeWith(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                WritePresenter.this.view.showSuperMessage();
            }

            @Override
            public void onComplete() {
                WritePresenter.this.privateMessageObserver = null;
            }

            @Override
            public void onError(Throwable e) {
            }

        });
    }

    @Override
    public void onPause() {
        unsubscribeEvents();
    }

    @Override
    public void onResume() {
        subscribeEvents();
    }

    @Override
    public boolean hasActionButton() {
        return this.actionButton != null;
    }

    @Override
    public void onActionButtonClick() {
        // Does nothing without a button. Otherwise the click report is fired without tracking its
        // result, and the button's link is opened straight away.
        if (this.actionButton != null) {
            this.videoController.sendActionButtonClick(this.videoFile.ownerId, this.videoFile.videoId).subscribe();
            LinkProcessor.open(this.view.getContext(), this.actionButton.getLink());
        }
    }

    @Override
    public void showBroadcast() {
        if (this.broadcastPresenter != null) {
            this.broadcastPresenter.show();
        }
    }

    @Override
    public String getTitle() {
        return this.chatController.getText(VideoOwner.idOf(this.videoFile));
    }

    @Override
    public boolean isStreaming() {
        return this.streaming;
    }

    @Override
    public void startDelayedUpdate() {
        // One-shot 1000 ms timer, scheduled on the io scheduler and delivered on the main thread.
        // The like animation plays only if the view is still attached by then.
        this.delayedDisposable = Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (WritePresenter.this.view.isAttached()) {
                            WritePresenter.this.view.showLikeAnimation();
                        }
                    }
                });
    }

    @Override
    public void cancelSending() {
        // Dispose stops delivery of the private message result, so showSuperMessage will not run
        // for it.
        if (this.privateMessageObserver != null) {
            this.privateMessageObserver.dispose();
            this.privateMessageObserver = null;
        }
    }

    @Override
    public void toggleMask() {
        // Flips masks according to the provider's current visibility, not the maskEnabled field,
        // and does nothing without a provider.
        if (this.masksProvider != null) {
            if (this.masksProvider.isMasksShown()) {
                this.view.setMaskButtonState(false);
                this.masksProvider.hideMasks();
            } else {
                this.view.setMaskButtonState(true);
                this.masksProvider.showMasks();
            }
        }
    }

    @Override
    public void switchCamera() {
        if (this.broadcastProvider != null) {
            this.broadcastProvider.switchCamera();
        }
    }

    @Override
    public void addToFavorites() {
        // Like feedback in the fly layer and on the view is shown before the request, which logs
        // errors and otherwise ignores the result.
        if (this.flyPresenter != null) {
            this.flyPresenter.addLike(this.profile.photo, System.currentTimeMillis(), true);
        }
        if (this.view != null) {
            this.view.showLikeAnimation();
        }
        this.observers.add(this.videoController.sendLike(this.videoFile.ownerId, this.videoFile.videoId).subscribeWith(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
            }

            @Override
            public void onComplete() {
                WritePresenter.this.observers.remove(this);
            }

            @Override
            public void onError(Throwable e) {
                WritePresenter.this.observers.remove(this);
                L.d(e, new Object[0]);
            }
        }));
    }

    @Override
    public void showGifts() {
        if (this.giftsView != null) {
            this.giftsView.show();
        }
    }

    @Override
    public void showDonation() {
        // Hands donation display to whoever listens on the event bus, passing the current profile
        // and video.
        this.eventBus.post(ShowDaEvent.builder()
                .profile(this.profile)
                .video(this.videoFile));
    }

    @Override
    public boolean isCommentable() {
        return this.videoFile.commentable;
    }

    @Override
    public boolean isMaskAvailable() {
        return false;
    }

    @Override
    public LiveStatNew getStat() {
        return this.stat;
    }

}
