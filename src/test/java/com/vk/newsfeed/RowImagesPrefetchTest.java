/*
 * Checks under Robolectric that the commented-posts list fetches a post's photo before its rows
 * scroll into view. A local HttpServer returns the photo bytes for its first request and 404 for
 * every request after it. The stub API holds 25 commented posts, and only the first of them
 * carries the photo. The test scrolls the list to just above the photo post's rows, then reads the
 * photo through VKImageLoader. Getting the served bytes back proves they came from the one request
 * the host answered.
 */
package com.vk.newsfeed;

import static org.junit.Assert.assertArrayEquals;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Window;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import apistub.ApiServer;
import apistub.methods.ProfileMethods;
import apistub.methods.WallMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.imageloader.VKImageLoader;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.menu.NotificationsMenuHolder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** A list of posts fetches ahead the pictures of its shown posts' photos, at the screen's width. */
@RunWith(RobolectricTestRunner.class)
public class RowImagesPrefetchTest {

    @Test
    public void commentedPostsPhotoIsFetchedAhead() throws Exception {
        ApiServer server = TestApi.start();
        // A picture host that answers its first request only.
        byte[] wide = {1, 2, 3};
        // Shared by the server's handler thread and the test's waits. Being atomic, the handler's
        // increment is seen by the later wait that reads the hit count.
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back below to build the picture
        // URLs. A backlog of 0 takes the system default.
        HttpServer pictures = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        pictures.createContext("/", ex -> {
            boolean first = hits.incrementAndGet() == 1;
            // A length of -1 sends a 404 with no body. The first answer declares the 3-byte body
            // length before writing it.
            ex.sendResponseHeaders(first ? 200 : 404, first ? wide.length : -1);
            if (first) ex.getResponseBody().write(wide);
            ex.close();
        });
        pictures.start();
        String pics = "http://localhost:" + pictures.getAddress().getPort();
        // Two sizes are offered: 10x10 and 4000x3000. Only the wide URL is read back later, so the
        // prefetch is expected to have chosen the wide one.
        JSONArray sizes = new JSONArray().put(new JSONObject().put("url", pics + "/small.jpg").put("width", 10).put("height", 10))
                .put(new JSONObject().put("url", pics + "/wide.jpg").put("width", 4000).put("height", 3000));
        // 25 commented posts (one page), the latest comment first: the first post, with the photo, is the list's last.
        for (int i = 1; i <= 25; i++) {
            JSONObject post = new JSONObject().put("id", i).put("owner_id", 1).put("from_id", 1).put("text", "Post " + i);
            // Only post 1 gets the photo attachment, photo id 7, with both sizes.
            if (i == 1) post.put("attachments", new JSONArray().put(new JSONObject().put("type", "photo").put("photo", new JSONObject().put("id", 7).put("sizes", sizes))));
            // Each post goes to the profile area, and a comment with the matching post_id goes to
            // the wall area, so all 25 posts qualify as commented.
            server.store().area(ProfileMethods.Data.class).posts.add(post);
            server.store().area(WallMethods.Data.class).comments.add(new JSONObject().put("id", i).put("owner_id", 1).put("post_id", i).put("from_id", 1).put("text", "c"));
        }
        TestApi.signIn();
        // The comments list is reached from the notifications screen through its options menu. The
        // menu is built into a RoboMenu and its comments item is then selected.
        FragmentWrapperActivity host = TestApi.openFromMenu(NotificationsMenuHolder.class);
        RoboMenu menu = new RoboMenu(host);
        // findItem below can only find the comments item after this call has filled the RoboMenu.
        host.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        host.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.notifications_comments));
        // A one-slot array lets the wait's lambda keep the RecyclerView it finds, since a lambda
        // can only capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        // The wait ends only once the view exists, its adapter holds all 76 rows of the page and
        // at least one child is laid out. The assignment inside the condition keeps the list for
        // the later steps.
        TestApi.runMainLooperUntil(() -> host.findViewById(R.id.comments_post_list) != null
                && (list[0] = ((RecyclerPaginatedView) host.findViewById(R.id.comments_post_list)).getRecyclerView()).getAdapter().getItemCount() == 76 && list[0].getChildCount() > 0);
        // The photo post's rows (72 to 75) just below the shown ones: scrolling on fetches its picture ahead.
        list[0].scrollToPosition(70);
        // With row 70 as the last visible row, the photo post's first row, 72, is two rows past
        // the bottom edge.
        TestApi.runMainLooperUntil(() -> ((LinearLayoutManager) list[0].getLayoutManager()).findLastVisibleItemPosition() == 70);
        // This one-pixel scroll is the scroll event the prefetch is expected to react to.
        list[0].scrollBy(0, 1);
        // The first hit can only be the prefetch, since nothing else has asked for the picture
        // yet.
        TestApi.runMainLooperUntil(() -> hits.get() > 0);
        // Later requests are refused: the picture is had from what the prefetch kept.
        byte[][] got = new byte[1][];
        // The read is retried until it returns non-null. An exception counts as not yet, so a
        // failed attempt does not end the test.
        TestApi.runMainLooperUntil(() -> {
            try {
                return (got[0] = VKImageLoader.bytes(pics + "/wide.jpg")) != null;
            } catch (Exception e) {
                return false;
            }
        });
        // Matching bytes show the loader answered from the prefetched copy, because by now the
        // host answers 404 to every request.
        assertArrayEquals(wide, got[0]);
        pictures.stop(0);
    }
}
