/*
 * Seeds twelve discover items on the server and loads them through DiscoverData in three ways. It
 * loads the first page from the network, then the next page by its cursor, then a saved container.
 * A non-reload load is expected to return that container even after the server's list is emptied.
 * load pumps the main looper until the Observable has emitted, so each call waits for a response.
 * stop shuts the server and resets DiscoverData's saved state.
 */
package com.vk.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import apistub.ApiServer;
import apistub.methods.DiscoverMethods;
import com.dalsaza.lite.api.TestApi;
import com.vk.dto.discover.DiscoverIntent;
import com.vk.dto.discover.DiscoverItem;
import com.vk.dto.newsfeed.entries.Post;
import io.reactivex.Observable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Discover pages from the server stand-in, parsed into items, and the saved first page. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverDataTest {
    private ApiServer server;

    @After
    public void stop() {
        server.stop();
        DiscoverData.reset();
    }

    /**
     * Subscribes and runs the main looper until a non-null response has been stored, so results
     * delivered on the main thread arrive before it returns.
     */
    private static DiscoverItemsResponse load(Observable<DiscoverItemsResponse> o) {
        AtomicReference<DiscoverItemsResponse> got = new AtomicReference<>();
        o.subscribe(got::set);
        TestApi.runMainLooperUntil(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void pagesFromTheServerAndTheSavedFirstPage() throws Exception {
        server = TestApi.start();
        TestApi.signIn();
        DiscoverMethods.Data data = server.store().area(DiscoverMethods.Data.class);
        for (int i = 0; i < 12; i++) {
            // Item 1 gets the template "unknown", so it is the one the parser is expected to drop.
            // Each item i has track code "t" + i and post id i.
            data.items.add(new JSONObject().put("template", i == 1 ? "unknown" : "post_text").put("track_code", "t" + i)
                    .put("post", new JSONObject().put("owner_id", 1).put("id", i).put("text", "post " + i)));
        }

        DiscoverItemsResponse first = load(DiscoverData.loadFirstPage(true, DiscoverIntent.RELOAD));
        // Worked numbers: the first page is expected to cover seeds 0 to 9, and dropping seed 1
        // leaves 9 items. The total still counts all 12, and the cursor for the next page is "10".
        assertEquals(9, first.size());
        assertEquals(12, first.getTotal());
        assertEquals("10", first.getNextFrom());
        // With seed 1 gone, position 1 holds seed 2, hence track code "t2" and post id 2.
        DiscoverItem item = first.get(1);
        assertEquals("t2", item.getTrackCode());
        assertEquals(2, ((Post) item.getPost()).getPostId());
        // The seed gives only owner_id 1, so the owner's name is expected to be filled in as "Ann
        // Lee".
        assertEquals("Ann Lee", ((Post) item.getPost()).getOwner().getName());

        DiscoverItemsResponse next = load(DiscoverData.loadNextPage(first.getNextFrom(), null));
        // The rest, seeds 10 and 11, make 2 items, and an empty next_from marks the end of the
        // list.
        assertEquals(2, next.size());
        assertEquals("", next.getNextFrom());

        // Saves the first page with "10" as its cursor and the current time, then empties the
        // server so that any later item must come from this save.
        DiscoverData.save(new DiscoverItemsContainer(first, null, "10", System.currentTimeMillis(),
                new AtomicLong(), false));
        data.items.clear();
        // An INITIAL load without reload is expected to return the 9 saved items, marked as not
        // yet shown.
        DiscoverItemsResponse cached = load(DiscoverData.loadFirstPage(false, DiscoverIntent.INITIAL));
        assertEquals(9, cached.size());
        assertFalse(cached.isShowed());
        // A forced RELOAD goes back to the now empty server, so the page comes back empty.
        assertTrue(load(DiscoverData.loadFirstPage(true, DiscoverIntent.RELOAD)).isEmpty());
    }
}
