/*
 * Full-screen player view tied to the Player that PlayerConnection supplies. onCreateView finds
 * the views and wires the three buttons through withPlayer, which ignores taps until the player
 * field is set; once connected, Events becomes the player's listener and the current state is
 * shown. Events redraws title, artist and the play/pause label on state changes and the seek bar
 * and position text on progress. While the user drags the seek bar, progress updates are skipped
 * and the seek is sent on release; onDestroyView removes the listener.
 */
package com.vk.music.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.audio.player.Player;
import com.dalsaza.lite.audio.player.PlayerCallback;
import com.dalsaza.lite.audio.player.PlayerConnection;
import com.dalsaza.lite.audio.player.PlayerListenerAdapter;
import com.dalsaza.lite.audio.player.PlayerState;
import com.dalsaza.lite.audio.player.TrackInfo;
import com.vk.core.fragments.FragmentImpl;
import com.vk.dto.music.MusicTrack;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * The full-screen player: the playing track, its place in the list, state and progress; play or
 * pause, previous, next, and the seek bar to move in the track.
 */
public class AudioPlayerFragment extends FragmentImpl {
    private final Events events = new Events();
    private Player player;
    private TextView title;
    private TextView artist;
    private TextView position;
    private SeekBar seekBar;
    private Button play;
    /**
     * True from touch start to touch stop on the seek bar; showProgress returns early meanwhile so
     * player updates do not move the thumb under the finger.
     */
    private boolean seeking;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.audio_player, container, false);
        title = view.findViewById(R.id.title);
        artist = view.findViewById(R.id.artist);
        position = view.findViewById(R.id.audio_player_position);
        seekBar = view.findViewById(R.id.audio_player_seek);
        play = view.findViewById(R.id.audio_player_play);
        play.setOnClickListener(v -> withPlayer(Player::togglePlayPause));
        view.findViewById(R.id.audio_player_prev).setOnClickListener(v -> withPlayer(Player::previous));
        view.findViewById(R.id.audio_player_next).setOnClickListener(v -> withPlayer(Player::next));
        seekBar.setOnSeekBarChangeListener(events);
        // Until this callback runs, player stays null and the buttons do nothing.
        PlayerConnection.withPlayer(getContext(), p -> {
            player = p;
            p.addListener(events);
            // With no current track null is passed, and show then changes nothing.
            show(p.getState(), p.getCurrentTrack() == null ? null : p.getCurrentTrack().getTrack());
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when no player was delivered before the view went away; the listener was never
        // added then.
        if (player != null) {
            player.removeListener(events);
        }
    }

    private void withPlayer(PlayerCallback action) {
        if (player != null) {
            action.onPlayerReady(player);
        }
    }

    private void show(PlayerState state, MusicTrack track) {
        // title is null before onCreateView has run, so nothing is drawn yet.
        if (title == null || track == null) {
            return;
        }
        title.setText(track.title);
        artist.setText(track.artist);
        play.setText(state == PlayerState.PLAYING ? R.string.audio_player_pause : R.string.audio_player_play);
    }

    private void showProgress(TrackInfo info) {
        MusicTrack track = info.getTrack();
        if (position == null || track == null || seeking) {
            return;
        }
        // The duration the track's row gives stands until the player knows the file's
        int duration = info.getDuration() > 0 ? info.getDuration() : track.duration * 1000;
        seekBar.setMax(duration);
        // Progress uses the same milliseconds as setMax, so the thumb sits at position over
        // duration.
        seekBar.setProgress(info.getPosition());
        // The player's list is mapped through AudioPlayerFragment$2 so indexOf can find track; a
        // track not in it gives -1, shown as 0.
        List<MusicTrack> tracks = CollectionsKt.map(player.getActualTrackList(), new AudioPlayerFragment$2(this));
        // formatElapsedTime takes seconds: 75000 ms becomes 75 and shows as 1:15; the third of ten
        // tracks shows 3 and 10.
        position.setText(getString(R.string.audio_player_position, DateUtils.formatElapsedTime(info.getPosition() / 1000),
                DateUtils.formatElapsedTime(duration / 1000), tracks.indexOf(track) + 1, tracks.size()));
    }

    /** The player's events, and the seek bar's: a seek is sent when the finger lifts. */
    private class Events extends PlayerListenerAdapter implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStateChanged(PlayerState state, TrackInfo trackInfo) {
            // A state change redraws both the labels and the progress.
            show(state, trackInfo.getTrack());
            showProgress(trackInfo);
        }

        @Override
        public void onProgressChanged(TrackInfo trackInfo) {
            showProgress(trackInfo);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seeking = false;
            // Sends the thumb's final value, which is in milliseconds because setMax was given the
            // duration in milliseconds.
            withPlayer(p -> p.seekTo(seekBar.getProgress()));
        }
    }
}
