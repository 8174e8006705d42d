/*
 * Drives the playlists screen reached from My music against the test server, whose audio area the
 * tests fill with playlist JSON objects before opening the screen. openPlaylists signs in, opens
 * My music, waits for its playlists link to get text, follows it and builds the started host
 * activity. Each test then waits on the main looper for the list to reach a given size before
 * asserting. delete opens the action menu of the row at child index 1 and clicks the only item in
 * its dialog, so both deletion cases take the same path.
 */
package com.vk.music;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.AudioMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.MyMusicMenuHolder;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;

/** My music's playlists open the paged playlists list, each row with its own title; a filter with none shows the empty view. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsListTest {

    @Test
    public void playlistsPageAndAnEmptyFilterSaysSo() throws Exception {
        // The loop stores 45 playlists with ids 1 to 45, each titled List plus its id, so List40
        // belongs to id 40.
        ApiServer server = TestApi.start();
        for (int id = 1; id <= 45; id++) {
            server.store().area(AudioMethods.AudioData.class).playlists.add(new JSONObject().put("id", id).put("owner_id", 1).put("title", "List" + id));
        }
        FragmentWrapperActivity screen = openPlaylists();
        RecyclerView list = screen.findViewById(R.id.list);
        // Scrolling to position 21, the last of the 22 items in the first load, brings the list's
        // end on screen; the next wait expects at least 42 items after that.
        TestApi.runMainLooperUntil(() -> list.getAdapter().getItemCount() == 22);
        list.scrollToPosition(21);
        TestApi.runMainLooperUntil(() -> list.getAdapter().getItemCount() >= 42);
        // Four scrolls of 150 pixels bring position 40 into the laid-out views; without them
        // findViewHolderForAdapterPosition(40) can return null and the cast below fails.
        for (int i = 0; i < 4; i++) list.scrollBy(0, 150);
        assertEquals("List40", ((TextView) list.findViewHolderForAdapterPosition(40).itemView.findViewById(R.id.title)).getText().toString());

        ((Spinner) screen.findViewById(R.id.music_spinner)).setSelection(2);
        // Picking spinner position 2 changes the filter, and the wait ends when the empty
        // container turns visible; its title then names the empty case.
        TestApi.runMainLooperUntil(() -> screen.findViewById(R.id.music_empty_container).getVisibility() == View.VISIBLE);
        assertEquals("You have no albums", ((TextView) screen.findViewById(R.id.music_empty_title)).getText().toString());
    }

    @Test
    public void aDeletedPlaylistLeavesTheListAndAFailedDeleteIsReported() throws Exception {
        // The test keeps the store's own list so it can check deletions and later empty it to make
        // the next delete fail.
        List<JSONObject> lists = TestApi.start().store().area(AudioMethods.AudioData.class).playlists;
        for (int id = 1; id <= 2; id++) {
            lists.add(new JSONObject().put("id", id).put("owner_id", 1).put("title", "List" + id));
        }
        RecyclerView list = openPlaylists().findViewById(R.id.list);
        // Three children for two playlists: the list has one more view than playlists, and delete
        // clicks the child at index 1.
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 3);
        delete(list);
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 2);
        // The store lost one entry, so the delete reached the server and not only the view.
        assertEquals(1, lists.size());

        // Clearing the store leaves the row on screen with nothing left on the server to delete,
        // so the next request ends in the Access denied toast.
        lists.clear();
        delete(list);
        TestApi.runMainLooperUntil(() -> "Access denied".equals(ShadowToast.getTextOfLatestToast()));
        // A failed delete must leave the row, so the child count stays at 2.
        assertEquals(2, list.getChildCount());
    }

    /** The first playlist's menu: Delete playlist. */
    private static void delete(RecyclerView list) {
        // The action button opens an AlertDialog, which ShadowDialog returns as the latest dialog.
        list.getChildAt(1).findViewById(R.id.action).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The dialog's list gets its item on a later looper pass, so the test waits for exactly
        // one item before clicking it.
        TestApi.runMainLooperUntil(() -> items.getChildCount() == 1);
        items.performItemClick(items.getChildAt(0), 0, 0);
    }

    /** My music, then its playlists. */
    private static FragmentWrapperActivity openPlaylists() {
        TestApi.signIn();
        FragmentWrapperActivity music = TestApi.openFromMenu(MyMusicMenuHolder.class);
        // The link is clicked only after it has text, which shows that My music has loaded its
        // data.
        TestApi.runMainLooperUntil(() -> ((TextView) music.findViewById(R.id.music_playlists)).length() > 0);
        music.findViewById(R.id.music_playlists).performClick();
        // Under Robolectric the click only records the started Intent; building an activity from
        // nextStartedActivity is what creates the playlists screen.
        return Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
    }
}
