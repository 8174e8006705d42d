/*
 * Seeds several videos for one owner, of which all but one are flagged live. It opens the menu's
 * live list and checks the toolbar title and which entries the list shows. It then taps a title
 * entry and checks that the started activity carries a LiveVideoFragment entry with that video's
 * id in its arguments.
 */
package com.dalsaza.lite.fragments.lives;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.live.LiveVideoFragment;
import com.vk.core.fragments.FragmentEntry;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.menu.LivesMenuHolder;
import com.vk.navigation.Navigator;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's "Live now" row lists the videos that are live, one entry each (its owner, its title); a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class LivesPostListTest {
    /**
     * Server video data filled by open; kept as a field so a test can reach what was seeded.
     */
    private ModelsData models;

    /**
     * Seeds videos 1 to videos, live except number 2, opens the list and waits until the adapter
     * holds exactly rows items with at least one child laid out. For example, open(3, 6) seeds
     * videos 1 and 3 as live, and the test then expects six adapter items.
     */
    private RecyclerView open(int videos, int rows) throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bo@example.com", "secret2", "Bo", "Ray");
        models = server.store().area(ModelsData.class);
        for (int i = 1; i <= videos; i++) {
            models.videos.put("2_" + i, new JSONObject().put("owner_id", 2).put("id", i).put("title", "Video " + i).put("live", i == 2 ? 0 : 1));
        }
        TestApi.signIn();
        FragmentWrapperActivity host = TestApi.openFromMenu(LivesMenuHolder.class);
        // A one-slot array lets the lambda below store the list it finds, since a lambda may only
        // capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        // The view may not exist until the fragment is attached, so the null check runs first and
        // short-circuits the cast.
        TestApi.runMainLooperUntil(() -> host.findViewById(R.id.newsfeed_list) != null
                && (list[0] = ((RecyclerPaginatedView) host.findViewById(R.id.newsfeed_list)).getRecyclerView()).getAdapter().getItemCount() == rows
                && list[0].getChildCount() > 0);
        assertEquals("Live now", ((Toolbar) host.findViewById(R.id.newsfeed_toolbar)).getTitle().toString());
        return list[0];
    }

    @Test
    public void listsTheLiveVideosAndATapOpensOne() throws Exception {
        RecyclerView list = open(3, 6);
        // Child 3 holds the owner's name and child 4 the title of video 3, the second live video.
        assertEquals("Bo Ray", ((TextView) list.getChildAt(3).findViewById(R.id.entry_text)).getText().toString());
        assertEquals("Video 3", ((TextView) list.getChildAt(4).findViewById(R.id.entry_text)).getText().toString());
        // Only a started intent is recorded, so the page is read back from the next started
        // activity's extra.
        list.getChildAt(4).performClick();
        FragmentEntry page = TestApi.nextStartedActivity().getParcelableExtra(Navigator.KEY_FRAGMENT_ENTRY);
        assertEquals(LiveVideoFragment.class, page.getClazz());
        assertEquals(3, page.getArgs().getInt("video_id"));
    }
}
