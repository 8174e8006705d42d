package com.dalsaza.lite.live;

import android.app.Activity;
import android.os.Bundle;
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
import com.dalsaza.lite.live.base.BasePresenter;
import com.dalsaza.lite.live.base.ErrorDisplayHelper;
import com.dalsaza.lite.live.base.LiveStatNew;
import com.dalsaza.lite.live.controllers.LiveUsersController;
import com.dalsaza.lite.live.controllers.LiveVideoController;
import com.dalsaza.lite.live.views.addbutton.AddButtonPresenter;
import com.dalsaza.lite.live.views.addbutton.AddButtonView;
import com.dalsaza.lite.live.views.chat.ChatPresenter;
import com.dalsaza.lite.live.views.chat.ChatView;
import com.dalsaza.lite.live.views.counter.CounterPresenter;
import com.dalsaza.lite.live.views.counter.CounterView;
import com.dalsaza.lite.live.views.gifts.GiftsView;
import com.dalsaza.lite.live.views.menubutton.MenuButtonPresenter;
import com.dalsaza.lite.live.views.menubutton.MenuButtonView;
import com.dalsaza.lite.live.views.write.WritePresenter;
import com.dalsaza.lite.live.views.write.WriteView;
import com.vk.bridges.AuthBridge3;
import com.vk.core.fragments.FragmentImpl;
import com.vk.dto.common.VideoFile;
import com.vk.navigation.Navigator;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The screen of one live video (arguments "owner_id", "video_id"): the stream (the media player is
 * not part of the app: a plain panel with the title stands in for it), the spectators counter, the
 * follow and menu buttons, the chat, the write bar and the gifts catalogue. It loads the video, its
 * owner and the viewer, then starts each part's presenter.
 */
public class LiveVideoFragment extends FragmentImpl implements LiveBroadcastProvider, LiveCloseProvider {

    /** Opens the live video ownerId_videoId. */
    public static class Builder extends Navigator {
        public Builder(int ownerId, int videoId) {
            super(LiveVideoFragment.class);
            args.putInt("owner_id", ownerId);
            args.putInt("video_id", videoId);
        }
    }

    private final LiveVideoController videoController = LiveVideoController.getInstance();
    private final LiveUsersController usersController = LiveUsersController.getInstance();
    private final CompositeDisposable requests = new CompositeDisposable();
    private final List<BasePresenter> presenters = new ArrayList<>();
    private LinearLayout root;
    private TextView player;
    private CounterView counterView;
    private MenuButtonView menuButtonView;
    private VideoFile video;
    private boolean started;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF101418);
        player = new TextView(getContext());
        player.setId(R.id.live_player);
        player.setTextColor(0xFFFFFFFF);
        player.setText(R.string.live_loading);
        root.addView(player, new LinearLayout.LayoutParams(-1, 0, 1f));
        requests.add(Observable.zip(
                videoController.getVideo(getArguments().getInt("owner_id"), getArguments().getInt("video_id")),
                usersController.loadUser(AuthBridge3.getInstance().userId()),
                (video, me) -> new Object[]{video, me})
                .subscribe(loaded -> loadOwner((VideoFile) loaded[0], (UserProfile) loaded[1]), ErrorDisplayHelper::showError));
        return root;
    }

    private void loadOwner(VideoFile video, UserProfile me) {
        if (video.ownerId > 0) {
            requests.add(usersController.loadUser(video.ownerId).subscribe(owner -> bind(video, me, owner, null), ErrorDisplayHelper::showError));
        } else {
            requests.add(usersController.loadGroup(-video.ownerId).subscribe(owner -> bind(video, me, null, owner), ErrorDisplayHelper::showError));
        }
    }

    private void bind(VideoFile video, UserProfile me, UserProfile owner, Group group) {
        this.video = video;
        LiveStatNew stat = new LiveStatNew(video.ownerId, video.videoId);
        player.setText(getString(video.live ? R.string.live_player_live : R.string.live_player_ended, video.title));

        LinearLayout top = new LinearLayout(getContext());
        counterView = new CounterView(getContext());
        top.addView(counterView, new LinearLayout.LayoutParams(0, -2, 1f));
        AddButtonView addButtonView = new AddButtonView(getContext());
        top.addView(addButtonView);
        menuButtonView = new MenuButtonView(getContext());
        menuButtonView.setId(R.id.live_menu_button);
        top.addView(menuButtonView);
        Button close = new Button(getContext());
        close.setId(R.id.live_close);
        close.setText(R.string.live_menu_close);
        close.setOnClickListener(v -> close());
        top.addView(close);
        root.addView(top, 0);

        ChatView chatView = new ChatView(getContext());
        root.addView(chatView, new LinearLayout.LayoutParams(-1, 0, 2f));
        FrameLayout bottom = new FrameLayout(getContext());
        WriteView writeView = new WriteView(getContext());
        bottom.addView(writeView);
        GiftsView giftsView = new GiftsView(getContext(), video, me.uid);
        bottom.addView(giftsView);
        root.addView(bottom);

        CounterPresenter counterPresenter = new CounterPresenter(counterView);
        counterPresenter.setBroadcastProvider(this);
        counterView.setPresenter(counterPresenter);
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

        WritePresenter writePresenter = new WritePresenter(video, me, null, false, video.actionButton, writeView);
        writePresenter.setStat(stat);
        writePresenter.setChatListener(chatPresenter);
        writePresenter.setGiftsListener(giftsView);
        writePresenter.setBroadcastProvider(this);
        writeView.setPresenter(writePresenter);
        giftsView.setWritePresenter(writePresenter);

        presenters.add(counterPresenter);
        presenters.add(addButtonPresenter);
        presenters.add(menuPresenter);
        presenters.add(chatPresenter);
        presenters.add(writePresenter);
        if (isResumed()) {
            startPresenters();
        }
    }

    private void startPresenters() {
        if (!started && !presenters.isEmpty()) {
            started = true;
            for (BasePresenter presenter : presenters) {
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
        requests.clear();
        if (menuButtonView != null) {
            menuButtonView.onDetach();
        }
        super.onDestroyView();
    }

    @Override
    public void requestCounterUpdate() {
        requests.add(videoController.getVideo(video.ownerId, video.videoId)
                .subscribe(fresh -> counterView.setCount(fresh.spectators), ErrorDisplayHelper::showError));
    }

    /** A viewer has no camera of its own. */
    @Override
    public void switchCamera() {
    }

    @Override
    public void finish() {
        close();
    }

    /** Tells the server this viewer stopped watching, and leaves the screen. */
    @Override
    public void close() {
        if (video != null) {
            videoController.stopHeartbeat(video.ownerId, video.videoId).subscribe(done -> { }, error -> { });
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
