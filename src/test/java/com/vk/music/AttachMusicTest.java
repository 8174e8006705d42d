/*
 * Opens the attach-music screen from the menu against the server's audio data and checks that a
 * tapped track finishes the screen with that track parcelled under "audio" in its result intent.
 * The first test taps the user's own track straight from the list. The second switches to playlist
 * search, types a query, opens the playlist it finds and taps that playlist's track. Both tests
 * recognise a track row as a TextView whose text is the title.
 */
package com.vk.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.AudioMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.dto.music.MusicTrack;
import com.vk.menu.AttachMusicMenuHolder;
import java.time.Duration;
import java.util.function.Supplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Attach music lists the user's tracks, and finds playlists; the tapped track is handed back as the screen's result. */
@RunWith(RobolectricTestRunner.class)
public class AttachMusicTest {

    @Test
    public void attachListsTheUsersTracksAndHandsBackTheTappedOne() throws Exception {
        ApiServer server = TestApi.start();
        server.store().area(AudioMethods.AudioData.class).tracks
                .add(new JSONObject().put("id", 5).put("owner_id", 1).put("title", "Song").put("artist", "Ann").put("duration", 3));
        TestApi.signIn();
        FragmentWrapperActivity screen = TestApi.openFromMenu(AttachMusicMenuHolder.class);
        RecyclerView list = screen.findViewById(android.R.id.list);
        // The count alone is not enough, because the row must also be a TextView before its text
        // is read.
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 1 && list.getChildAt(0) instanceof TextView);
        assertEquals("Song", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(5, ((MusicTrack) shadowOf(screen).getResultIntent().getParcelableExtra("audio")).id);
    }

    @Test
    public void aPlaylistFoundBySearchHandsBackItsTappedTrack() throws Exception {
        AudioMethods.AudioData data = TestApi.start().store().area(AudioMethods.AudioData.class);
        data.tracks.add(new JSONObject().put("id", 5).put("owner_id", 1).put("title", "Song").put("artist", "Ann").put("duration", 3));
        // The playlist's single entry, "1_5", is the track above, which the opened playlist later
        // lists as Song.
        data.playlists.add(new JSONObject().put("id", 3).put("owner_id", 1).put("title", "Road").put("audios", new JSONArray().put("1_5")));
        TestApi.signIn();
        FragmentWrapperActivity screen = TestApi.openFromMenu(AttachMusicMenuHolder.class);
        RecyclerView list = screen.findViewById(android.R.id.list);
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 1);
        screen.findViewById(R.id.music_attach_action).performClick();
        ((EditText) screen.findViewById(R.id.music_search_query)).setText("roa");
        // Advances the main looper's clock by 500 ms so that work posted with a delay after the
        // typed query can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Returns the title view only while the list has exactly one row and null otherwise, so
        // the wait below never reads a missing row.
        Supplier<TextView> row = () -> list.getChildCount() == 1 ? list.getChildAt(0).findViewById(R.id.title) : null;
        TestApi.runMainLooperUntil(() -> row.get() != null && "Road".contentEquals(row.get().getText()));
        list.getChildAt(0).performClick();
        // After the playlist tap the same list switches to its tracks, so the wait needs a single
        // TextView row reading Song.
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 1 && list.getChildAt(0) instanceof TextView && "Song".contentEquals(((TextView) list.getChildAt(0)).getText()));
        list.getChildAt(0).performClick();
        assertEquals(5, ((MusicTrack) shadowOf(screen).getResultIntent().getParcelableExtra("audio")).id);
    }
}
