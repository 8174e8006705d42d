/*
 * Shows one live video. It first loads the video and the current user together, then the owner,
 * which is a user or a group by the sign of the owner id. bind then builds every view and
 * presenter, and starts the presenters at once if the fragment is already resumed. onResume and
 * onPause start and stop the presenters as one list, and onDestroyView drops pending requests and
 * the presenters. On the user's own running broadcast, spectator updates feed the counter and a
 * peak count, and a counter refresh that finds the broadcast over opens the streamer's end layout.
 * close stops the heartbeat and finishes the activity.
 */
package com.dalsaza.lite.live;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.api.models.LiveSpectators;
import com.dalsaza.lite.live.base.BasePresenter;
import com.dalsaza.lite.live.base.ErrorDisplayHelper;
import com.dalsaza.lite.live.base.LiveStatNew;
import com.dalsaza.lite.live.controllers.EventBusController;
import com.dalsaza.lite.live.controllers.LiveUsersController;
import com.dalsaza.lite.live.controllers.LiveVideoController;
import com.dalsaza.lite.live.views.addbutton.AddButtonPresenter;
import com.dalsaza.lite.live.views.addbutton.AddButtonView;
import com.dalsaza.lite.live.views.broadcast.BroadcastContract$SpectatorsListener;
import com.dalsaza.lite.live.views.broadcast.BroadcastPresenter;
import com.dalsaza.lite.live.views.broadcast.BroadcastView;
import com.dalsaza.lite.live.views.chat.ChatPresenter;
import com.dalsaza.lite.live.views.chat.ChatView;
import com.dalsaza.lite.live.views.counter.CounterPresenter;
import com.dalsaza.lite.live.views.counter.CounterView;
import com.dalsaza.lite.live.views.end.EndPresenterImpl;
import com.dalsaza.lite.live.views.end.EndView;
import com.dalsaza.lite.live.views.endbroadcast.EndBroadcastLayout;
import com.dalsaza.lite.live.views.endbroadcast.EndBroadcastPresenter;
import com.dalsaza.lite.live.views.gifts.GiftsView;
import com.dalsaza.lite.live.views.menubutton.MenuButtonPresenter;
import com.dalsaza.lite.live.views.menubutton.MenuButtonView;
import com.dalsaza.lite.live.views.recommended.RecommendedBottomView;
import com.dalsaza.lite.live.views.recommended.RecommendedPresenter;
import com.dalsaza.lite.live.views.write.WritePresenter;
import com.dalsaza.lite.live.views.write.WriteView;
import com.vk.bridges.AuthBridge3;
import com.vk.core.fragments.FragmentImpl;
import com.vk.dto.common.VideoFile;
import com.vk.dto.live.SetSelectedLiveEvent;
import com.vk.navigation.Navigator;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The screen of one live video (arguments "owner_id", "video_id"): the stream (the media player is
 * not part of the app: a plain panel with the title stands in for it; on the user's own running
 * broadcast, the streamer's view), the spectators counter, the
 * follow and menu buttons, the chat, the write bar, the gifts catalogue, the recommended videos
 * and, once the broadcast is over, the end screen. It loads the video, its owner and the viewer,
 * then starts each part's presenter.
 */
public class LiveVideoFragment extends FragmentImpl implements LiveBroadcastProvider, LiveCloseProvider, StatProvider,
        BroadcastContract$SpectatorsListener {

    /** Opens the live video ownerId_videoId. */
    public static class Builder extends Navigator {
        /**
         * Both ids are read back from the arguments in onCreateView.
         */
        public Builder(int ownerId, int videoId) {
            super(LiveVideoFragment.class);
            args.putInt("owner_id", ownerId);
            args.putInt("video_id", videoId);
        }
    }

    /**
     * Shared controller instances, taken when the fragment is constructed.
     */
    private final LiveVideoController videoController = LiveVideoController.getInstance();
    private final LiveUsersController usersController = LiveUsersController.getInstance();
    /**
     * Every load and refresh subscription joins this set. onDestroyView clears it, so no callback
     * touches views after they are gone, and the set stays usable afterwards.
     */
    private final CompositeDisposable requests = new CompositeDisposable();
    /**
     * Order: the broadcast presenter first when streaming, then recommended, counter, add button,
     * menu, chat and write. The end presenter is bound to its view but is not in this list, so it
     * gets no start or pause calls from here.
     */
    private final List<BasePresenter> presenters = new ArrayList<>();
    private FrameLayout frame;
    private LinearLayout root;
    private EndView endView;
    private Disposable selection;
    private TextView player;
    private CounterView counterView;
    private MenuButtonView menuButtonView;
    private VideoFile video;
    private BroadcastPresenter broadcastPresenter;
    private LiveSpectators spectators;
    /**
     * Highest spectator count seen through setSpectators; it is handed to the end-broadcast
     * presenter.
     */
    private int mostSpectators;
    private UserProfile owner;
    private Group group;
    private EndBroadcastLayout endBroadcastLayout;
    /**
     * Keeps presenters from being started twice when bind and onResume both try, and from being
     * paused when they never started.
     */
    private boolean started;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything goes into frame: root at the bottom, the end view and the recommended panel
        // above it, and the end-broadcast layout on top when it is added.
        frame = new FrameLayout(getContext());
        root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF101418);
        frame.addView(root, new FrameLayout.LayoutParams(-1, -1));
        player = new TextView(getContext());
        player.setId(R.id.live_player);
        player.setTextColor(0xFFFFFFFF);
        player.setText(R.string.live_loading);
        // Height 0 with weight 1 gives the placeholder a share of the leftover height rather than
        // a fixed size.
        root.addView(player, new LinearLayout.LayoutParams(-1, 0, 1f));
        // zip waits until both the video and the current user have arrived and pairs them; an
        // error from either source goes to showError and nothing is bound.
        requests.add(Observable.zip(
                videoController.getVideo(getArguments().getInt("owner_id"), getArguments().getInt("video_id")),
                usersController.loadUser(AuthBridge3.getInstance().userId()),
                (video, me) -> new Object[]{video, me})
                .subscribe(loaded -> loadOwner((VideoFile) loaded[0], (UserProfile) loaded[1]), ErrorDisplayHelper::showError));
        // A video chosen among the recommended ones opens in place of this one.
        selection = EventBusController.getInstance().subscribe(SetSelectedLiveEvent.class, event -> {
            // The new screen opens first; close then stops this video's heartbeat and finishes the
            // activity.
            new Builder(event.ownerId, event.videoId).open(getActivity());
            close();
        });
        return frame;
    }

    private void loadOwner(VideoFile video, UserProfile me) {
        // A positive owner id is a user; otherwise the negated id is a group. For example, owner
        // id -42 loads group 42 and binds with a null user.
        if (video.ownerId > 0) {
            requests.add(usersController.loadUser(video.ownerId).subscribe(owner -> bind(video, me, owner, null), ErrorDisplayHelper::showError));
        } else {
            requests.add(usersController.loadGroup(-video.ownerId).subscribe(owner -> bind(video, me, null, owner), ErrorDisplayHelper::showError));
        }
    }

    /**
     * Exactly one of owner and group is non-null. This runs once per loaded video and builds the
     * whole screen before wiring the presenters.
     */
    private void bind(VideoFile video, UserProfile me, UserProfile owner, Group group) {
        this.video = video;
        this.owner = owner;
        this.group = group;
        // One statistics object is shared by every presenter of this video.
        LiveStatNew stat = new LiveStatNew(video.ownerId, video.videoId);
        player.setText(getString(video.live ? R.string.live_player_live : R.string.live_player_ended, video.title));
        // The user's own broadcast that runs: the streamer's view in place of the stream's.
        boolean streaming = video.live && AuthBridge3.getInstance().isCurrentUser(video.ownerId);
        // The player placeholder is at index 0, so the broadcast view lands right after it. Once
        // the top bar is inserted at 0, the order is top bar, placeholder, broadcast view.
        if (streaming) {
            BroadcastView broadcastView = new BroadcastView(getContext());
            root.addView(broadcastView, 1);
            broadcastPresenter = new BroadcastPresenter(video, stat, this, broadcastView);
            // Spectator updates come back to setSpectators on this fragment.
            broadcastPresenter.setSpectatorsListener(this);
            broadcastView.setPresenter(broadcastPresenter);
            presenters.add(broadcastPresenter);
        }

        LinearLayout top = new LinearLayout(getContext());
        counterView = new CounterView(getContext());
        top.addView(counterView, new LinearLayout.LayoutParams(0, -2, 1f));
        AddButtonView addButtonView = new AddButtonView(getContext());
        top.addView(addButtonView);
        menuButtonView = new MenuButtonView(getContext());
        menuButtonView.setId(R.id.live_menu_button);
        top.addView(menuButtonView);
        Button more = new Button(getContext());
        more.setId(R.id.live_recommended_button);
        more.setText(R.string.live_recommended);
        top.addView(more);
        Button close = new Button(getContext());
        close.setId(R.id.live_close);
        close.setText(R.string.live_menu_close);
        close.setOnClickListener(v -> close());
        top.addView(close);
        // Index 0 puts the bar above the player placeholder.
        root.addView(top, 0);

        ChatView chatView = new ChatView(getContext());
        // With weight 2 against the placeholder's weight 1, the chat takes two thirds of the
        // weighted height and the placeholder one third.
        root.addView(chatView, new LinearLayout.LayoutParams(-1, 0, 2f));
        FrameLayout bottom = new FrameLayout(getContext());
        WriteView writeView = new WriteView(getContext());
        bottom.addView(writeView);
        GiftsView giftsView = new GiftsView(getContext(), video, me.uid);
        // Both sit in the same FrameLayout, so the gifts catalogue is drawn over the write bar.
        bottom.addView(giftsView);
        root.addView(bottom);
        RecommendedBottomView recommendedView = new RecommendedBottomView(getContext(), frame);
        // Appended after root, so at this point the frame holds root and then this panel.
        frame.addView(recommendedView, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        more.setOnClickListener(v -> recommendedView.showRecommended());
        endView = new EndView(getContext());
        endView.setVisibility(video.live ? View.GONE : View.VISIBLE);
        // Index 1 puts the end view between root and the recommended panel, so the panel can still
        // show over the end screen.
        frame.addView(endView, 1, new FrameLayout.LayoutParams(-1, -1));

        CounterPresenter counterPresenter = new CounterPresenter(counterView);
        counterPresenter.setBroadcastProvider(this);
        counterView.setPresenter(counterPresenter);
        // The first count comes from the loaded video; later values come from refreshes or
        // setSpectators.
        counterView.setCount(video.spectators);

        AddButtonPresenter addButtonPresenter = new AddButtonPresenter(video, owner, group);
        addButtonPresenter.setLiveStat(stat);
        addButtonView.setPresenter(addButtonPresenter);

        MenuButtonPresenter menuPresenter = new MenuButtonPresenter(video, owner, group, me, menuButtonView);
        menuPresenter.setCloseProvider(this);
        menuPresenter.setStat(stat);
        menuButtonView.setPresenter(menuPresenter);

        ChatPresenter chatPresenter = new ChatPresenter(video, chatView);
        chatView.setPresenter(chatPresenter);

        // broadcastPresenter is still null here unless the user is streaming.
        WritePresenter writePresenter = new WritePresenter(video, me, null, streaming, video.actionButton, writeView);
        writePresenter.setBroadcastListener(broadcastPresenter);
        writePresenter.setStat(stat);
        writePresenter.setChatListener(chatPresenter);
        writePresenter.setGiftsListener(giftsView);
        writePresenter.setBroadcastProvider(this);
        writeView.setPresenter(writePresenter);
        // The gifts view and the write presenter each hold the other.
        giftsView.setWritePresenter(writePresenter);

        RecommendedPresenter recommendedPresenter = new RecommendedPresenter(video, !video.live, false, recommendedView);
        recommendedPresenter.setStat(stat);
        recommendedView.setPresenter(recommendedPresenter);

        EndPresenterImpl endPresenter = new EndPresenterImpl(video, this, endView);
        endPresenter.setCloseProvider(this);
        endPresenter.setRecommendedProvider(recommendedView);
        endPresenter.setStat(stat);
        endView.setPresenter(endPresenter);

        presenters.add(recommendedPresenter);
        presenters.add(counterPresenter);
        presenters.add(addButtonPresenter);
        presenters.add(menuPresenter);
        presenters.add(chatPresenter);
        presenters.add(writePresenter);
        // The load may finish after onResume already ran, when the list was still empty and
        // nothing started; this starts the presenters now. If the fragment is not resumed, the
        // next onResume starts them.
        if (isResumed()) {
            startPresenters();
        }
    }

    private void startPresenters() {
        // The empty check leaves started false before bind, so a later resume can still start the
        // presenters.
        if (!started && !presenters.isEmpty()) {
            started = true;
            for (BasePresenter presenter : presenters) {
                // Each presenter gets onStart and then onResume, in list order.
                presenter.onStart();
                presenter.onResume();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startPresenters();
    }

    @Override
    public void onPause() {
        // Each presenter gets onPause and then onStop, in the same list order, not reversed.
        if (started) {
            started = false;
            for (BasePresenter presenter : presenters) {
                presenter.onPause();
                presenter.onStop();
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Disposes pending loads and refreshes; selection is always set in onCreateView, so it is
        // non-null here.
        requests.clear();
        selection.dispose();
        if (menuButtonView != null) {
            menuButtonView.onDetach();
        }
        if (endBroadcastLayout != null) {
            // The end-broadcast presenter's own requests are not in the requests set, so they are
            // disposed separately.
            endBroadcastLayout.getPresenter().disposeRequests();
            endBroadcastLayout = null;
        }
        // started is already false by now, because onPause runs before onDestroyView, so a new
        // view can bind and start fresh presenters.
        presenters.clear();
        broadcastPresenter = null;
        super.onDestroyView();
    }

    @Override
    public void requestCounterUpdate() {
        // Needs video from bind, since it reads the video's owner and id. For a viewer, a
        // refreshed video that is no longer live shows the end view. For the streamer, it opens
        // the end-broadcast layout instead.
        requests.add(videoController.getVideo(video.ownerId, video.videoId)
                .subscribe(fresh -> {
                    counterView.setCount(fresh.spectators);
                    if (broadcastPresenter != null && !fresh.live) {
                        showEndBroadcast();
                    } else {
                        endView.setVisibility(fresh.live ? View.GONE : View.VISIBLE);
                    }
                }, ErrorDisplayHelper::showError));
    }

    /** The streamer's end of its broadcast: who watched, and what becomes of the recording. */
    private void showEndBroadcast() {
        // Repeated refreshes after the end would otherwise stack more layouts.
        if (endBroadcastLayout != null) {
            return;
        }
        endBroadcastLayout = new EndBroadcastLayout(getContext());
        // If setSpectators never ran, the count is 0 and the profiles are null; the peak count is
        // passed either way.
        EndBroadcastPresenter presenter = new EndBroadcastPresenter(video, owner, group, usersController.getSpectators(video.ownerId), this,
                spectators == null ? 0 : spectators.count, spectators == null ? null : spectators.profiles, mostSpectators, endBroadcastLayout);
        presenter.setStatProvider(this);
        endBroadcastLayout.setPresenter(presenter);
        // Added last, so it is drawn over every other child of frame.
        frame.addView(endBroadcastLayout, new FrameLayout.LayoutParams(-1, -1));
        // Bound only after it is attached to frame.
        presenter.bindView();
    }

    @Override
    public void setSpectators(LiveSpectators spectators) {
        this.spectators = spectators;
        // The peak only grows. For example, counts 5, 12 and 8 leave mostSpectators at 12, while
        // the counter shows 8.
        mostSpectators = Math.max(mostSpectators, spectators.count);
        counterView.setCount(spectators.count);
    }

    /** Only the streamer has a camera to switch. */
    @Override
    public void switchCamera() {
        if (broadcastPresenter != null) {
            broadcastPresenter.switchCamera();
        }
    }

    /** Ends the user's own broadcast if it still runs, and leaves the screen. */
    @Override
    public void finish() {
        // Once the end-broadcast layout exists, the broadcast presenter is not asked again.
        if (broadcastPresenter != null && endBroadcastLayout == null) {
            broadcastPresenter.onActionClick();
        }
        close();
    }

    /** Tells the server this viewer stopped watching, and leaves the screen. */
    @Override
    public void close() {
        // video is null before bind, so no heartbeat is stopped then. The result and any error are
        // ignored, and the subscription is not added to requests, so tearing down the view does
        // not cancel it.
        if (video != null) {
            videoController.stopHeartbeat(video.ownerId, video.videoId).subscribe(done -> { }, error -> { });
        }
        Activity activity = getActivity();
        // getActivity is null once the fragment is detached.
        if (activity != null) {
            activity.finish();
        }
    }
}
