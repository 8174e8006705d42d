/*
 * Exercises a track's action menu in My music against the server's audio area, stocked with two
 * tracks and one playlist. Each action reopens the menu on the second list row, Song2, and picks
 * an entry by its text through choose, which polls the latest dialog until a row with that text
 * exists. Playback results are read from AudioFacade's current track, and the After method stops
 * the player so playback does not carry into other tests.
 */
package com.vk.music;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.AudioMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.audio.AudioFacade;
import com.vk.menu.MyMusicMenuHolder;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A track's menu in My music shows the track (a tap plays it), adds it to a playlist, plays similar tracks and removes it from the list. */
@RunWith(RobolectricTestRunner.class)
public class TrackActionsTest {

    @Test
    public void trackMenuAddsToPlaylistPlaysSimilarAndRemoves() throws Exception {
        ApiServer server = TestApi.start();
        AudioMethods.AudioData data = server.store().area(AudioMethods.AudioData.class);
        for (int id = 1; id <= 2; id++) {
            // Each track gets a silent WAV URL from TestApi so it can actually be played.
            data.tracks.add(new JSONObject().put("id", id).put("owner_id", 1).put("title", "Song" + id).put("artist", "Ann")
                    .put("duration", 3).put("url", TestApi.silentUrl(id + ".wav")));
        }
        // The playlist object is kept so the test can read the audios field that adding to the
        // playlist writes into it.
        JSONObject road = new JSONObject().put("id", 3).put("owner_id", 1).put("title", "Road");
        data.playlists.add(road);
        TestApi.signIn();
        FragmentWrapperActivity screen = TestApi.openFromMenu(MyMusicMenuHolder.class);
        RecyclerView[] list = new RecyclerView[1];
        // Two children, one per track, with Song2 at index 1.
        TestApi.runMainLooperUntil(() -> (list[0] = screen.findViewById(R.id.list)) != null && list[0].getChildCount() == 2);
        list[0].getChildAt(1).findViewById(R.id.audio_menu).performClick();
        RecyclerView[] header = new RecyclerView[1];
        // The sheet's header is a RecyclerView inside the dialog; the wait ends once it is found
        // and holds one row, whose first child is tapped to play the track.
        TestApi.runMainLooperUntil(() -> (header[0] = ShadowDialog.getLatestDialog().findViewById(R.id.music_track_sheet_title)) != null && header[0].getChildCount() == 1);
        ((android.view.ViewGroup) header[0].getChildAt(0)).getChildAt(0).performClick();
        TestApi.runMainLooperUntil(() -> AudioFacade.getCurrentTrack() != null && "Song2".equals(AudioFacade.getCurrentTrack().title));

        list[0].getChildAt(1).findViewById(R.id.audio_menu).performClick();
        choose("Add to playlist");
        choose("Road");
        TestApi.runMainLooperUntil(() -> road.has("audios"));
        // The audio is stored as ownerId_trackId, so Song2 of owner 1 becomes 1_2.
        assertEquals("[\"1_2\"]", road.get("audios").toString());

        list[0].getChildAt(1).findViewById(R.id.audio_menu).performClick();
        choose("Show similar");
        // Show similar on Song2 starts Song1, the only other stored track.
        TestApi.runMainLooperUntil(() -> AudioFacade.getCurrentTrack() != null && "Song1".equals(AudioFacade.getCurrentTrack().title));

        list[0].getChildAt(1).findViewById(R.id.audio_menu).performClick();
        choose("Remove from my music");
        // Both conditions are needed: the store must lose the track and the list must drop its
        // row.
        TestApi.runMainLooperUntil(() -> data.tracks.size() == 1 && list[0].getChildCount() == 1);
        assertEquals("Song1", data.tracks.get(0).getString("title"));
        assertEquals("Song1", ((TextView) list[0].getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    /** Taps the row named text in the dialog shown last, once it is there. */
    private static void choose(String text) {
        // runMainLooperUntil repeats the lambda, so the dialog's list is read again on each pass;
        // performItemClick returns true when a listener handled the click, which ends the wait.
        TestApi.runMainLooperUntil(() -> {
            ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            for (int i = 0; i < items.getChildCount(); i++) {
                if (text.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                    return items.performItemClick(items.getChildAt(i), i, i);
                }
            }
            // No row with that text yet, so false keeps the looper running.
            return false;
        });
    }

    @After
    public void stopThePlayer() {
        TestApi.stopPlayer();
    }
}
