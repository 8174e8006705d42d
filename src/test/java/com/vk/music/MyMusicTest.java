/*
 * Seeds the server with one track of another owner, two tracks of user 1 and one playlist, then
 * opens My music and checks its rows and its playlists text. It then taps a track and checks both
 * the player and the logged tracker event. The player state is static in AudioFacade, so the
 * @After method stops the player after each test.
 */
package com.vk.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.AudioMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.audio.AudioFacade;
import com.dalsaza.lite.audio.player.PlayerState;
import com.vk.menu.MyMusicMenuHolder;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** "My music" lists the user's own playlists and tracks; a tapped track plays, and the play is reported to the tracker. */
@RunWith(RobolectricTestRunner.class)
public class MyMusicTest {

    @Test
    public void myMusicListsTheUsersTracksAndATapPlaysAndIsTracked() throws Exception {
        ApiServer server = TestApi.start();
        List<JSONObject> tracks = server.store().area(AudioMethods.AudioData.class).tracks;
        // Owner 2's track must not be listed; only the two of owner 1 are awaited as rows.
        tracks.add(new JSONObject().put("id", 7).put("owner_id", 2).put("title", "Not mine").put("duration", 3));
        for (int id = 1; id <= 2; id++) {
            // Song1 and Song2 have silent URLs so they can actually play.
            tracks.add(new JSONObject().put("id", id).put("owner_id", 1).put("title", "Song" + id).put("artist", "Ann")
                    .put("duration", 3).put("url", TestApi.silentUrl(id + ".wav")));
        }
        server.store().area(AudioMethods.AudioData.class).playlists.add(new JSONObject().put("id", 3).put("owner_id", 1).put("title", "Road"));
        TestApi.signIn();
        FragmentWrapperActivity screen = TestApi.openFromMenu(MyMusicMenuHolder.class);
        RecyclerView[] list = new RecyclerView[1];
        TestApi.runMainLooperUntil(() -> (list[0] = screen.findViewById(R.id.list)) != null && list[0].getChildCount() == 2);
        assertEquals("Song2", ((TextView) list[0].getChildAt(1).findViewById(R.id.title)).getText().toString());
        // The playlists view's text is the one playlist's title.
        assertEquals("Road", ((TextView) screen.findViewById(R.id.music_playlists)).getText().toString());

        list[0].getChildAt(1).performClick();
        // Both the state and the current title are awaited, since the player may report PLAYING
        // before switching to Song2.
        TestApi.runMainLooperUntil(() -> AudioFacade.getPlayerState() == PlayerState.PLAYING && "Song2".equals(AudioFacade.getCurrentTrack().title));
        // The tracker's event is checked in Robolectric's captured log: it must contain
        // audio_play_start and my_music.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("audio_play_start") && l.msg.contains("my_music")));
    }

    @After
    public void stopThePlayer() {
        TestApi.stopPlayer();
    }
}
