/*
 * Seeds 30 posts by user 1, each with one comment, then opens the notifications screen's Comments
 * item through the options menu and checks the paged list of commented posts. The test has no real
 * options panel, so it builds a RoboMenu and passes it to the activity's panel callbacks. Once the
 * first page has loaded, scrolling to the end asks for the next page, and the list is then
 * scrolled back to check the order.
 */
package com.dalsaza.lite.fragments.comments;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ProfileMethods;
import apistub.methods.WallMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.menu.NotificationsMenuHolder;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** The notifications' "Comments" item lists the posts the user commented on, 25 a page, the latest comment first. */
@RunWith(RobolectricTestRunner.class)
public class CommentsPostListTest {

    @Test
    public void listsCommentedPostsPageByPage() throws Exception {
        ApiServer server = TestApi.start();
        WallMethods.Data wall = server.store().area(WallMethods.Data.class);
        for (int i = 1; i <= 30; i++) {
            server.store().area(ProfileMethods.Data.class).posts.add(new JSONObject().put("id", i).put("owner_id", 1).put("from_id", 1).put("text", "Post " + i));
            // Comment i sits on post i; only post 30's comment is by user 2, the others are by
            // user 1.
            wall.comments.add(new JSONObject().put("id", i).put("owner_id", 1).put("post_id", i).put("from_id", i == 30 ? 2 : 1).put("text", "c"));
        }
        TestApi.signIn();
        FragmentWrapperActivity host = TestApi.openFromMenu(NotificationsMenuHolder.class);
        RoboMenu menu = new RoboMenu(host);
        host.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        // Selecting notifications_comments shows the commented-posts list in the host.
        host.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.notifications_comments));
        // Pages hold 25 posts, 3 rows each: scrolled to the list's end, it asks for the rest (post 30 has another user's comment only).
        RecyclerView[] list = new RecyclerView[1];
        TestApi.runMainLooperUntil(() -> host.findViewById(R.id.comments_post_list) != null
                && (list[0] = ((RecyclerPaginatedView) host.findViewById(R.id.comments_post_list)).getRecyclerView()).getAdapter().getItemCount() == 75);
        // Scrolling far past the end reaches the last row, which is what requests the next page.
        list[0].scrollBy(0, 100_000);
        // 75 + 12 = 87: the second page adds four posts at three rows each, posts 4 to 1, because
        // post 30 is not listed.
        TestApi.runMainLooperUntil(() -> list[0].getAdapter().getItemCount() == 87);
        list[0].scrollToPosition(0);
        // Waits until adapter position 0 is laid out at the top, with at least two children to
        // read.
        TestApi.runMainLooperUntil(() -> list[0].getChildCount() > 1 && list[0].getChildAdapterPosition(list[0].getChildAt(0)) == 0);
        // The first post's row 1 has its text after a newline; post 29 leads because the latest
        // comment comes first and post 30 is left out.
        assertEquals("Post 29", ((TextView) list[0].getChildAt(1).findViewById(R.id.entry_text)).getText().toString().split("\n")[1]);
    }
}
