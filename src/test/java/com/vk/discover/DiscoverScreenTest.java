/*
 * Seeds twelve post_media items and an unseen count of 4, opens Discover from the menu, and finds
 * the screen's grid with a depth-first search of the window. It waits until both pages have loaded
 * and the badge counter is cleared: the header plus 12 items make 13 adapter positions. It then
 * checks the header and the two-column span order, clicks an item, and follows into the feed
 * screen that the click starts. reset clears DiscoverData's saved state after the test.
 */
package com.vk.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.DiscoverMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.MenuCountersState;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.menu.DiscoverMenuHolder;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The menu's "Discover" row: the gateways header over the items in two columns, page by page; an item opens its feed. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverScreenTest {
    @After
    public void reset() {
        DiscoverData.reset();
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView it finds, or null
     * when the subtree holds none.
     */
    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Reads the grid column of the attached child at index i. The cast holds only while the list
     * uses a GridLayoutManager.
     */
    private static int span(RecyclerView list, int i) {
        return ((GridLayoutManager.LayoutParams) list.getChildAt(i).getLayoutParams()).getSpanIndex();
    }

    @Test
    public void listsItemsInTwoColumnsAndTracksAnOpenedOne() throws Exception {
        ApiServer server = TestApi.start();
        TestApi.signIn();
        DiscoverMethods.Data data = server.store().area(DiscoverMethods.Data.class);
        for (int i = 1; i <= 12; i++) {
            data.items.add(new JSONObject().put("template", "post_media").put("track_code", "t" + i)
                    .put("post", new JSONObject().put("owner_id", 1).put("id", i).put("text", "post " + i)));
        }
        data.unseen.put(1, 4);
        // The local counter is set to 4 as well, so the wait below can see it fall to 0 once the
        // screen opens.
        MenuCountersState.setDiscoverCounter(4);
        FragmentWrapperActivity host = TestApi.openFromMenu(DiscoverMenuHolder.class);
        RecyclerView grid = list(host.getWindow().getDecorView());
        // The first page holds 10 items; the next page (2) loads as the list ends.
        TestApi.runMainLooperUntil(() -> grid.getAdapter().getItemCount() == 13 && grid.getChildCount() > 4
                && MenuCountersState.getDiscoverCounter() == 0);
        // Child 0 is the gateways header. Items then alternate between columns 0, 1 and 0, and
        // child 2 is the item seeded with id 2.
        assertTrue(grid.getChildViewHolder(grid.getChildAt(0)) instanceof GatewayHeaderHolder);
        assertEquals(0, span(grid, 1));
        assertEquals(1, span(grid, 2));
        assertEquals(0, span(grid, 3));
        assertEquals("post 2", ((TextView) grid.getChildAt(2)).getText().toString());

        grid.getChildAt(2).performClick();
        // The click is expected to log a discover_action event that carries the clicked item's
        // track code t2.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("discover_action") && l.msg.contains("track_code=t2")));
        FragmentWrapperActivity feed = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        // Waits until the feed's list exists and has more than three rows laid out before reading
        // a row from it.
        TestApi.runMainLooperUntil(() -> feed.findViewById(R.id.newsfeed_list) != null
                && ((RecyclerPaginatedView) feed.findViewById(R.id.newsfeed_list)).getRecyclerView().getChildCount() > 3);
        RecyclerView posts = ((RecyclerPaginatedView) feed.findViewById(R.id.newsfeed_list)).getRecyclerView();
        // Row 1 of the feed is expected to show post 1, with the owner's name and the post text
        // joined by a newline.
        assertEquals("Ann Lee\npost 1", ((TextView) posts.getChildAt(1).findViewById(R.id.entry_text)).getText().toString());
    }
}
