/*
 * Plays a track from My Music to its end and checks that its whole file is in the player cache. It
 * then stops the server and downloads the track through its row's menu. With the server gone, the
 * download can only succeed by copying the cached file, which the last assert checks by length.
 * The cache is checked before the server stops, and the menu is used only after it stops.
 */
package com.vk.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import apistub.ApiServer;
import apistub.methods.AudioMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.audio.AudioFacade;
import com.dalsaza.lite.audio.db.SavedTracks;
import com.dalsaza.lite.audio.player.PlayerState;
import com.vk.menu.MyMusicMenuHolder;
import java.io.File;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A track played to its end stays whole in the player cache, and its download is copied from
 * there: it succeeds with the server gone.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioCacheTest {

    @Test
    public void playedTrackIsCachedAndDownloadedFromTheCache() throws Exception {
        ApiServer server = TestApi.start();
        String url = server.url() + "/files/audio/1_4.wav";
        server.store().area(AudioMethods.AudioData.class).tracks.add(new JSONObject().put("id", 4).put("owner_id", 1)
                .put("title", "Song4").put("duration", 2).put("url", url));
        TestApi.signIn();
        FragmentWrapperActivity screen = TestApi.openFromMenu(MyMusicMenuHolder.class);
        RecyclerView[] list = new RecyclerView[1];
        // The list view may not exist yet, so it is looked up inside the wait and kept in a
        // one-element array that the lambda can assign.
        TestApi.runMainLooperUntil(() -> (list[0] = screen.findViewById(R.id.list)) != null && list[0].getChildCount() == 1);
        list[0].getChildAt(0).performClick();
        // Played to its end (the clock moves on: the player's thread waits for it)
        long end = System.currentTimeMillis() + 10_000;
        while (AudioFacade.getCurrentTrack() == null || !"Song4".equals(AudioFacade.getCurrentTrack().title)
                || AudioFacade.getPlayerState() != PlayerState.STOPPED) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        File cached = AudioFacade.getCacheFile(url);
        // The expected length is that of the full file, so a partly cached track fails here.
        assertEquals(44 + 2 * 8000 * 2, cached.length());

        server.stop();
        list[0].getChildAt(0).findViewById(R.id.audio_menu).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        TestApi.runMainLooperUntil(() -> items.getChildCount() > 1);
        // The dialog's second item is tapped as the download action.
        items.performItemClick(items.getChildAt(1), 1, 1);
        SavedTracks saved = SavedTracks.get(RuntimeEnvironment.getApplication());
        TestApi.runMainLooperUntil(() -> !saved.load().isEmpty());
        assertEquals(cached.length(), saved.fileOf(saved.load().get(0)).length());
    }
}
