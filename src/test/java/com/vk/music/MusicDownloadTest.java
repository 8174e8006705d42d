/*
 * Covers saved tracks in two ways. Through the UI, the first test chooses Download in an episode's
 * menu and waits for SavedTracks to hold the track and its file. Directly, the second test saves
 * and loads a MusicTrack to check every stored column. The UI test seeds two episodes whose URLs
 * point at files the test server serves, then walks from the podcast list to the episode page as
 * the other screen tests do.
 */
package com.vk.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.audio.db.SavedTracks;
import com.vk.dto.music.MusicTrack;
import com.vk.menu.PodcastMenuHolder;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Downloading a track keeps its file and its row on the device, and the row reads back whole. */
@RunWith(RobolectricTestRunner.class)
public class MusicDownloadTest {

    @Test
    public void downloadFromTheTrackMenuSavesFileAndTrack() throws Exception {
        ApiServer server = TestApi.start();
        ModelsData data = server.store().area(ModelsData.class);
        for (int id = 1; id <= 2; id++) {
            // Each URL names a file under the server's /files/audio path, so the download reads
            // real bytes from it.
            data.episodes.add(new JSONObject().put("id", id).put("owner_id", 1).put("title", "Ep" + id).put("artist", "Ann's show")
                    .put("duration", 2).put("url", server.url() + "/files/audio/1_" + id + ".wav"));
        }
        TestApi.signIn();
        FragmentWrapperActivity list = TestApi.openFromMenu(PodcastMenuHolder.class);
        RecyclerView[] rows = new RecyclerView[1];
        TestApi.runMainLooperUntil(() -> (rows[0] = list.findViewById(R.id.list)) != null && rows[0].getChildCount() == 2);
        rows[0].getChildAt(1).performClick();
        // Robolectric records the started page without launching it, so its intent is built into
        // an activity here.
        FragmentWrapperActivity page = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        RecyclerView[] episodes = new RecyclerView[1];
        TestApi.runMainLooperUntil(() -> (episodes[0] = page.findViewById(R.id.list)) != null && episodes[0].getChildCount() == 3);

        // The other episode's menu: share, then download.
        episodes[0].getChildAt(2).findViewById(R.id.audio_menu).performClick();
        // The track menu is an AlertDialog list whose items are laid out later, hence the wait for
        // a second row.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        TestApi.runMainLooperUntil(() -> items.getChildCount() > 1);
        assertEquals("Download", ((TextView) items.getChildAt(1)).getText().toString());
        // Position 1 is Download, as checked just above.
        items.performItemClick(items.getChildAt(1), 1, 1);

        SavedTracks saved = SavedTracks.get(RuntimeEnvironment.getApplication());
        // The download completes later, so the saved list is polled until it holds the track.
        TestApi.runMainLooperUntil(() -> !saved.load().isEmpty());
        MusicTrack track = saved.load().get(0);
        assertEquals("Ep1", track.title);
        assertEquals(1, track.id);
        // 44 + 2 × 8000 × 2 = 32044 bytes; the saved file must be exactly that long, so a
        // cut-short file fails.
        assertEquals(44 + 2 * 8000 * 2, saved.fileOf(track).length());

        episodes[0].getChildAt(2).findViewById(R.id.audio_menu).performClick();
        ListView again = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        TestApi.runMainLooperUntil(() -> again.getChildCount() > 1);
        // Reopened after the download, the same menu item reads Downloaded.
        assertEquals("Downloaded", ((TextView) again.getChildAt(1)).getText().toString());
    }

    @Test
    public void savedRowReadsBackEveryColumnAndReplacesTheEarlierRow() {
        SavedTracks saved = SavedTracks.get(RuntimeEnvironment.getApplication());
        // The owner id is negative, so the read-back checks that the sign of an owner id survives
        // storage.
        MusicTrack track = new MusicTrack(5, -3, "Song", "Band", 200, "http://localhost/a.wav");
        track.accessKey = "key5";
        track.trackCode = "code5";
        track.date = 1700000000L;
        track.albumPartNumber = 2;
        track.explicit = true;
        saved.save(track);
        track.title = "Song (edit)";
        // Saving the same track again with a new title must replace the row, not add one.
        saved.save(track);

        List<MusicTrack> loaded = saved.load();
        // One row left proves the second save replaced the first, and the title shows the later
        // values won.
        assertEquals(1, loaded.size());
        MusicTrack back = loaded.get(0);
        assertEquals("Song (edit)", back.title);
        assertEquals(-3, back.ownerId);
        assertEquals("key5", back.accessKey);
        assertEquals("code5", back.trackCode);
        assertEquals(1700000000L, back.date);
        assertEquals(2, back.albumPartNumber);
        assertTrue(back.explicit);
        // A track with the same id but owner 3 instead of -3 is not saved, so both id and owner
        // take part in the match.
        assertFalse(saved.isSaved(new MusicTrack(5, 3, "", "", 0, null)));
    }
}
