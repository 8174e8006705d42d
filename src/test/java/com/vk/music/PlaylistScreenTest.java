/*
 * Opens a seeded playlist from My music's playlists list and checks how its tracks are grouped by
 * album part, then checks that its editor removes a track and saves. openPlaylist seeds the
 * server, signs in and walks the screens, building each started activity through open(). The
 * playlist JSON is kept in a field because it is the object the server stores, so after saving the
 * test reads the new track list straight from it.
 */
package com.vk.music;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import apistub.methods.AudioMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.MyMusicMenuHolder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A playlist tapped in the playlists list opens its screen; its editor removes a track and saves, and the screen shows the saved tracks. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistScreenTest {
    /**
     * Set by openPlaylist; the same object is added to the server's playlists.
     */
    private JSONObject playlist;

    @Test
    public void thePlaylistListsItsTracksByPart() throws Exception {
        RecyclerView list = openPlaylist().findViewById(R.id.list);
        // Six rows: Part 1 at index 1 followed by T1 and T2, then Part 2 at index 4 and T3 at
        // index 5.
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 6);
        assertEquals("Part 1", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals("Part 2", ((TextView) list.getChildAt(4)).getText().toString());
        assertEquals("T3", ((TextView) list.getChildAt(5).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theEditorRemovesATrackAndSaves() throws Exception {
        FragmentWrapperActivity screen = openPlaylist();
        TestApi.runMainLooperUntil(() -> screen.findViewById(R.id.music_playlist_edit) != null);
        screen.findViewById(R.id.music_playlist_edit).performClick();
        FragmentWrapperActivity editor = open();
        RecyclerView list = editor.findViewById(R.id.list);
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 3);
        list.getChildAt(0).findViewById(R.id.audio_menu).performClick();
        // The tap on the first track's menu button removes it in the editor, leaving two rows.
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 2);
        editor.findViewById(R.id.music_playlist_save).performClick();
        // Saving finishes the editor, after which the server's playlist holds the remaining
        // tracks.
        TestApi.runMainLooperUntil(editor::isFinishing);
        // T1 is gone, leaving owner 1's tracks 2 and 3 as "1_2" and "1_3".
        assertEquals("[\"1_2\",\"1_3\"]", playlist.getJSONArray("audios").toString());
        RecyclerView shown = screen.findViewById(R.id.list);
        // One track fewer gives five rows, with Part 1 now holding only T2, at index 2.
        TestApi.runMainLooperUntil(() -> shown.getChildCount() == 5);
        assertEquals("T2", ((TextView) shown.getChildAt(2).findViewById(R.id.title)).getText().toString());
    }

    /** The user's playlist of three tracks, two in part 1 and one in part 2, opened from My music's playlists. */
    private FragmentWrapperActivity openPlaylist() throws Exception {
        AudioMethods.AudioData data = TestApi.start().store().area(AudioMethods.AudioData.class);
        for (int id = 1; id <= 3; id++) {
            data.tracks.add(new JSONObject().put("id", id).put("owner_id", 1).put("title", "T" + id).put("artist", "A")
                    .put("duration", 5).put("album_part_number", id < 3 ? 1 : 2));
        }
        // Each entry is the owner id and track id of a seeded track joined by an underscore.
        playlist = new JSONObject().put("id", 1).put("owner_id", 1).put("title", "Album").put("audios", new JSONArray().put("1_1").put("1_2").put("1_3"));
        data.playlists.add(playlist);
        TestApi.signIn();
        FragmentWrapperActivity music = TestApi.openFromMenu(MyMusicMenuHolder.class);
        TestApi.runMainLooperUntil(() -> ((TextView) music.findViewById(R.id.music_playlists)).length() > 0);
        music.findViewById(R.id.music_playlists).performClick();
        RecyclerView lists = open().findViewById(R.id.list);
        // The list of playlists shows two rows; the playlist is the one at index 1.
        TestApi.runMainLooperUntil(() -> lists.getChildCount() == 2);
        lists.getChildAt(1).performClick();
        return open();
    }

    /**
     * Robolectric only records a started activity, so the latest intent is built into one and
     * taken through setup.
     */
    private static FragmentWrapperActivity open() {
        return Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
    }
}
